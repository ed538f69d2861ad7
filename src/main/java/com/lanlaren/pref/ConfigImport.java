/*
 * Imports config files the user picks. A pick comes from a file chooser opened by a preference or
 * view click, or from the data Uri of the Intent that started an activity. Each path goes to
 * processFile, which decides by extension. Files ending in xml or agc are handed to
 * Agc.preferenceImport together with the config folder on external storage. Any other extension is
 * unpacked as a zip into that folder, and a path without an extension is ignored. A path from an
 * Intent can also be loaded at once through ConfigLoader.importConfig.
 */
package com.lanlaren.pref;

import agc.Agc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.view.View;
import android.widget.Toast;

import com.Utils.Pref;
import com.lanlaren.Log;
import com.lanlaren.Res;
import com.gcam.simple.filechooser.ChooserDialog;
import com.google.common.io.ByteStreams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ConfigImport implements Preference.OnPreferenceClickListener, View.OnClickListener, ChooserDialog.Result {
    /**
     * Supplies the context for the chooser, dialogs and toasts; onPreferenceClick does not replace
     * it with its own argument.
     */
    private final Preference preference;
    
    public ConfigImport(Preference preference) {
        this.preference = preference;
    }
    
    /**
     * When isFolder is true, to is a folder and the file keeps its name inside it, e.g. from
     * "/sdcard/Download/a.xml" to "/sdcard/cfg" writes "/sdcard/cfg/a.xml". Otherwise to is the
     * target file and only its parent folder is created.
     */
    private static void copyFile(Context context, File from, File to, boolean isFolder) throws IOException {
        File folder = isFolder ? to : to.getParentFile();
        if (!folder.exists()) folder.mkdirs();
        
        if (isFolder) {
            to = new File(to.getAbsolutePath() + "/" + from.getName());
        }
        
        // Canonical paths also catch a link or a "../" spelling of the same file; opening a
        // FileOutputStream on the source would truncate it before anything is read.
        if (from.getCanonicalPath().equals(to.getCanonicalPath())) {
            // source and target are the same file, nothing to copy
            Toast.makeText(context, Res.getString("agc_config_imported"), Toast.LENGTH_SHORT).show();
            return;
        }
        
        FileInputStream in = new FileInputStream(from);
        FileOutputStream out = new FileOutputStream(to);
        try {
            ByteStreams.copy(in, out);
            
            // The toast names the folder string from pref_xml_path_key, not the full target path.
            Toast.makeText(context, String.format(Res.getString("agc_config_imported_to"), Pref.getStringValue("pref_xml_path_key")), Toast.LENGTH_SHORT).show();
        } finally {
            out.close();
        }
    }
    
    /**
     * Returns the lowercase text after the last dot, e.g. "a.Tar.XML" gives "xml". It returns null
     * when there is no dot or the only dot is the first character (".agc"). Only the file name
     * counts, so "/a.b/config" gives null.
     */
    public static String getExt(String path) {
        int i = path.lastIndexOf(".");
        if (i > 0 && i > path.lastIndexOf(File.separator))
            return path.substring(i + 1).toLowerCase();
        else
            return null;
    }
    
    /**
     * Each early return leaves the activity untouched when there is no intent, no data Uri, or
     * PathUtil.getPath cannot turn the Uri into a file path.
     */
    public static void handleIntent(Activity activity) {
        final Intent intent = activity.getIntent();
        if (intent == null) return;
        
        final Uri uri = intent.getData();
        if (uri == null) return;
        
        final String path = PathUtil.getPath(activity, uri);
        if (path == null) return;
        
        final String msg = String.format(Res.getString("agc_config_import_from"), path);
        // The neutral button only closes the dialog. The negative button imports into the config
        // folder, and the positive button imports and then loads the source path, which ends in a
        // restart.
        new AlertDialog.Builder(activity)
                .setTitle(Res.getString("agc_config_import_title"))
                .setMessage(msg)
                .setNeutralButton(Res.getString("dialog_cancel"), null)
                .setNegativeButton(Res.getString("agc_config_load_title"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            processFile(activity, path);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, String.format(Res.getString("agc_config_import_failed"), path), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setPositiveButton(Res.getString("load"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // processFile runs first so the file also lands in the config folder;
                            // if it throws, importConfig is never reached and nothing is loaded.
                            processFile(activity, path);
                            ConfigLoader.importConfig(activity, path);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, String.format(Res.getString("agc_config_import_failed"), path), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }
    
    /**
     * dir joins the external storage root and the pref_xml_path_key value with no separator, so
     * the value must start with one: root "/sdcard" and "/configs" give "/sdcard/configs".
     */
    private static void processFile(Context context, String path) throws IOException {
        String ext = getExt(path);
        String dir = Environment.getExternalStorageDirectory() + Pref.getStringValue("pref_xml_path_key");
        
        File fromFile = new File(path);
        File toFile = new File(dir);
        // A path such as "/sdcard/Download/config" has no extension and returns with no message.
        if (ext == null) {
            return;
        } else if (ext.equals("xml") || ext.equals("agc")) {
            Agc.preferenceImport(path, dir);
            Toast.makeText(context, String.format(Res.getString("agc_config_imported_to"), Pref.getStringValue("pref_xml_path_key")), Toast.LENGTH_SHORT).show();
        } else {
            // Every other extension is treated as a zip archive and unpacked into the config
            // folder.
            unzip(context, fromFile, toFile);
        }
    }
    
    /**
     * Starts in the public Downloads folder and shows only names matching .xml or .agc, with a
     * multiple count of 10. Because this object is the chosen listener, results come back through
     * onChoosePath or onChoosePathList.
     */
    private void showChooserDialog() {
        final String startPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        new ChooserDialog().with(preference.getContext())
                           .withFilterRegex(false, false, ".*\\.(xml|agc)")
                           .withStartFile(startPath)
                           .withChosenListener(this)
                           .withMultipleCount(10)
                           .build()
                           .show();
    }
    
    private static void unzip(Context context, File file, File location) throws IOException {
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            byte[] buffer = new byte[8192]; // file buffer
            // The trailing separator keeps a sibling such as "/sdcard/configs2" from passing the
            // prefix test for "/sdcard/configs".
            String locationPath = location.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File unzipFile = new File(location, entry.getName());
                // skip entries that would land outside the target folder
                if (!unzipFile.getCanonicalPath().startsWith(locationPath)) {
                    continue;
                }
                // directory entries are created as is, files get their parent created
                File dir = entry.isDirectory() ? unzipFile : unzipFile.getParentFile();
                if (!dir.isDirectory()) {
                    // If a folder cannot be made, the method returns at once: later entries are
                    // skipped and no success toast appears, while finally still closes the stream.
                    if (!dir.mkdirs()) { // failed creating
                        return;
                    }
                }
                if (!entry.isDirectory()) {
                    try (FileOutputStream out = new FileOutputStream(unzipFile)) {
                        int size;
                        // zin.read returns -1 at the end of the current entry, not of the archive,
                        // so this loop writes exactly one entry.
                        while ((size = zin.read(buffer)) != -1) {
                            out.write(buffer, 0, size);
                        }
                    }
                }
            }
            
            Toast.makeText(context, Res.getString("agc_config_imported"), Toast.LENGTH_SHORT).show();
            Log.e("allPref", Pref.printAppSharedPreferencesAll());
        } finally {
            zin.close();
        }
    }
    
    @Override
    public void onChoosePath(String path, File pathFile) {
        try {
            // On failure the toast shows the chosen file's absolute path.
            processFile(preference.getContext(), path);
        } catch (IOException e) {
            final String msg = String.format(Res.getString("agc_config_import_failed"), pathFile.getAbsoluteFile());
            Toast.makeText(preference.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onChoosePathList(List<File> list) {
        try {
            // The loop stops at the first file that throws, so later files are not imported, and
            // the toast carries the exception message instead of a path.
            for (File file : list) {
                processFile(preference.getContext(), file.getAbsolutePath());
            }
        } catch (IOException e) {
            final String msg = String.format(Res.getString("agc_config_import_failed"), e.getMessage());
            Toast.makeText(preference.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public final void onClick(View v) {
        showChooserDialog();
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Both click handlers open the same chooser; true marks the preference click as handled.
        showChooserDialog();
        return true;
    }
}
