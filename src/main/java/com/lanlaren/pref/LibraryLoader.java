/*
 * Lets the user import a native library file into app-private storage from a preference click. The
 * click opens a file chooser that starts in the Download folder of external storage and only shows
 * names ending in ".so". The chosen path goes to processFile, which checks the extension and
 * copies the file into the "gcastartup_libs" directory. After that copy, the preference's parent
 * is refreshed. customLibs reads the names back from the same directory.
 */
package com.lanlaren.pref;

import android.content.Context;
import android.os.Environment;
import android.preference.Preference;
import android.widget.Toast;

import com.Globals;
import com.lanlaren.Log;
import com.gcam.simple.filechooser.ChooserDialog;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Bound to one preference, whose context is used for the dialog, the toasts and the target
 * directory.
 */
public class LibraryLoader implements Preference.OnPreferenceClickListener {

    private final Preference preference;

    public LibraryLoader (Preference pre){
        preference = pre;
    }

    /*
     * Copy selected file to provided destination
     */
    private void copyFile(File src, File dst) throws IOException {

        InputStream in = new FileInputStream(src);
        OutputStream out;

        // When dst is a directory the source name is kept, so "/sdcard/Download/libx.so" copied
        // into dir d becomes d/libx.so; otherwise dst is the target file and is overwritten.
        if ( dst.isDirectory() ) {
            out = new FileOutputStream(dst.getAbsolutePath() + "/" + src.getName());
        }
        else {
            out = new FileOutputStream(dst);
        }

        Log.d("copy to", dst.getAbsolutePath());

        try {
            // The success toast appears only after the whole copy; the finally block closes both
            // streams even when the copy throws, and the exception then reaches the caller.
            ByteStreams.copy(in, out);

            Toast.makeText(preference.getContext(),"The lib is imported.", Toast.LENGTH_SHORT).show();
        }
        finally {
            in.close();
            out.close();
        }
    }

    /**
     * Returns bare file names, not paths, from the same directory that imports are copied into.
     */
    public static String[] customLibs(){
        File dir = getLibDirectory(Globals.getAppContext());
        return dir.list();
    }

    public static File getLibDirectory(Context context) {
        // mkdirs runs on every call so the directory exists before it is listed or copied into.
        File dir = new File(context.getFilesDir(), "gcastartup_libs");
        dir.mkdirs();
        return dir;
    }

    private void processFile(String filename) throws IOException {
        String ext = getExt(filename);
        // Only "so" triggers a copy (getExt lowercases, so "LIB.SO" also counts); any other file
        // is ignored without a message.
        if ( ext.equals("so") ) {
            File file = new File(filename);
            File destDir = getLibDirectory(preference.getContext());
            copyFile(file, destDir);
        }
    }
    public String getExt(String filename){
        String ext = null;
        // The text after the last dot, lowercased, e.g. "/sdcard/Download/libA.SO" gives "so";
        // null when there is no dot or the only dot is at index 0.
        int i = filename.lastIndexOf(".");

        if (i > 0) {
            ext = filename.substring(i+1).toLowerCase();
        }

        return ext;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The clicked preference passed in is not used; the stored one supplies the context.
        new ChooserDialog().with(this.preference.getContext())
                .withTitle("Import Lib")
                .withFilterRegex(false, false, ".*\\.(so)")
                .withStartFile(Environment.getExternalStorageDirectory().getPath()+"/Download")
                .withChosenListener(new ChooserDialog.Result() {
                    @Override
                    public void onChoosePath(String path, File pathFile) {

                        Log.d( "choose file:" + path);
                        try{
                            processFile(path);
                            // Runs only after a copy without an exception, so the parent screen
                            // can show the new library.
                            com.lanlaren.Preference.update(LibraryLoader.this.preference.getParent());
                        }
                        catch (IOException e) {

                            e.printStackTrace();
                            Toast.makeText(LibraryLoader.this.preference.getContext(), "Import failed.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onChoosePathList(List<File> pathFiles) {

                    }

                })
                .build()
                .show();
        // Returning true marks the click as handled.
        return true;
    }
    }
