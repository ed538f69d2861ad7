/*
 * Imports a file with one configured extension into a named app folder, then offers it in a list
 * preference and selects it. A click opens a chooser filtered by a regex built from the extension;
 * the chosen path goes through processFile, which checks the extension and calls copyFile. After
 * the bytes are written, copyFile stores the file name as the value for updateKey and, if that
 * key's ListPreference is on the fragment's screen, adds the name to the list and selects it.
 * customModels lists a folder's contents. customAwbJson reads white-balance names from colors.json
 * in a versioned folder under Downloads.
 */
package com.lanlaren.pref;

import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.Globals;
import com.Utils.Pref;
import com.lanlaren.Log;
import com.lanlaren.util.AgcUtil;
import com.lanlaren.util.FileUtil;
import com.gcam.simple.filechooser.ChooserDialog;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one import button: dialog title, target folder, the list preference key to
 * update and the accepted extension.
 */
public class NoiseModelLoader implements Preference.OnPreferenceClickListener {

    private final PreferenceFragment fragment;
    private final String folder;
    private final String updateKey;
    private final String title;
    private final String extension;

    public NoiseModelLoader(PreferenceFragment pre, String dialogTitle, String filesFolder, String updatePref, String fileExtension){
        fragment = pre;
        title = dialogTitle;
        folder = filesFolder;
        updateKey = updatePref;
        extension = fileExtension;
    }

    /**
     * Each call copies the whole array into one a slot longer, e.g. ["a"] plus "b" gives
     * ["a","b"]; the input array is not changed.
     */
    public static <T> T[] append(T[] orig, T newValue) {
        int N = orig.length;
        T[] res = Arrays.copyOf(orig, N+1);
        res[N] = newValue;
        return res;
    }

    /*
     * Copy selected file to provided destination
     */
    private void copyFile(File src, File dst) throws IOException {

        InputStream in = new FileInputStream(src);
        OutputStream out;

        // A directory target keeps the source file's name; otherwise dst itself is the file
        // written.
        if ( dst.isDirectory() ) {
            out = new FileOutputStream(dst.getAbsolutePath() + "/" + src.getName());
        }
        else {
            out = new FileOutputStream(dst);
        }

        Log.d( "copy to", dst.getAbsolutePath());

        try {
            ByteStreams.copy(in, out);

            // Everything from here runs only after the full copy succeeded.
            Toast.makeText(fragment.getActivity(),"Import successful.", Toast.LENGTH_SHORT).show();

            // add new option to the preferences menu
            PreferenceScreen screen = fragment.getPreferenceScreen();
            // The value is stored before the menu lookup, so it is saved even when the list
            // preference is not on this screen.
            Pref.setMenuValue(updateKey, src.getName());
            // findPreference gives null when the key is not on this screen; the cast expects a
            // ListPreference under that key.
            ListPreference menu = (ListPreference) screen.findPreference(updateKey);

            //Get current items of the preference
            if (menu != null) {
                CharSequence[] entries = menu.getEntries();
                CharSequence[] values = menu.getEntryValues();
                // string to append to entries and values
                String[] arr = new String[]{src.getName()}; // to append
                // check if it is exist
                if (!Arrays.asList(values).contains(src.getName())) {
                    // Entries and values are extended with the same name in the same way, keeping
                    // each label paired with its value.
                    menu.setEntries(AgcUtil.concat(arr, entries));
                    menu.setEntryValues(AgcUtil.concat(arr, values));
                }

                // select it, 设置Preference的Summary和value相同
                menu.setValue(src.getName());
                // The summary shows the chosen file name.
                menu.setSummary(src.getName());

            }

        }
        finally {
            // Both streams are closed even when the copy or the menu update throws.
            in.close();
            out.close();
        }
    }

    /**
     * Reads Downloads/AGC.<GcamVersion>/colors/colors.json, which must hold an "awb" array of
     * objects with name, bg and rg.
     */
    public static String[] customAwbJson(){
        String externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                +"/AGC."+ Globals.GcamVersion;
        String data=FileUtil.readJsonFile(externalDir+"/colors/colors.json");

        String[] awbNames = new String[]{};
        if (data != null&&!data.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                //解析awb数组
                JSONArray awbArray = jsonObject.getJSONArray("awb");
                // A missing field throws inside the loop; the catch keeps the names already
                // appended, so a bad third item still returns the first two.
                for (int i = 0; i < awbArray.length(); i++) {
                    JSONObject awbObject = awbArray.getJSONObject(i);
                    String name = awbObject.getString("name");
                    String bg = awbObject.getString("bg");
                    String rg = awbObject.getString("rg");

                    //保存到数组中
                    awbNames = append(awbNames,name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Empty array when the file text is null or empty.
        return awbNames;
    }

    public static String[] customModels(String folder){
        File dir = FileUtil.getFilesDir(Globals.getAppContext(),folder);
        return dir.list();
    }

    private void processFile(String filename) throws IOException {
        String ext = getExt(filename);
        // getExt lowercases, so only a lowercase configured extension can ever match.
        if ( ext.equals(extension) ) {
            File file = new File(filename);
            File destDir = FileUtil.getFilesDir(fragment.getActivity(),folder);
            copyFile(file, destDir);

        }
    }
    public String getExt(String filename){
        String ext = null;
        int i = filename.lastIndexOf(".");

        if (i > 0) {
            ext = filename.substring(i+1).toLowerCase();
        }

        return ext;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        new ChooserDialog().with(fragment.getActivity())
                .withTitle(title)
                .withFilterRegex(false, false, ".*\\.(" + extension + ")")
                .withStartFile(Environment.getExternalStorageDirectory().getPath()+"/Download")
                .withChosenListener(new ChooserDialog.Result() {
                    @Override
                    public void onChoosePath(String path, File pathFile) {

                        Log.d("choose file:" + path);
                        try {
                            // The menu update happens inside copyFile, so nothing more is needed
                            // here on success.
                            processFile(path);
                        }
                        catch (IOException e) {

                            // When the copy throws, the menu and the stored value are left
                            // unchanged, and the user is told.
                            e.printStackTrace();
                            // When the copy throws, the toast tells the user that the import
                            // failed.
                            Toast.makeText(fragment.getActivity(), "Import failed.", Toast.LENGTH_SHORT).show();
                        }
                    }

                })
                .build()
                .show();
        // Returning true marks the click as handled.
        return true;
    }
}
