/*
 * Imports user-picked files with a given extension into a folder that backs a ListPreference keyed
 * by updateKey. A click opens a chooser in Download filtered on the extension. Each chosen file
 * whose extension passes the check is copied into the folder. The preference value is then set to
 * the file name, which is added to the list if missing. customFiles lists such a folder sorted
 * without regard to case, and customJson reads names from a colors JSON file.
 */
package com.lanlaren.pref;

import agc.Agc;

import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileLoader implements Preference.OnPreferenceClickListener {
    private final String title;
    private final Preference fragment;
    private final File folder;
    /**
     * Used inside the chooser's regex group and in a substring test against a picked file's
     * extension, so "xml|agc" accepts both.
     */
    private final String extension;
    private final String updateKey;
    
    private int multipleCount = 1;
    
    /**
     * Reads colors/colors.json under "AGC.<GcamVersion>" in public Downloads and returns the name
     * of each object in the array under id. A missing id, or an object lacking name, bg or rg,
     * throws a JSONException, and the names gathered so far are returned.
     */
    public static String[] customJson(String id) {
        String partApp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/AGC." + Globals.GcamVersion;
        String jsonRaw = FileUtil.readJsonFile(partApp + "/colors/colors.json");
        
        String[] ret = new String[0];
        if (jsonRaw == null || jsonRaw.isEmpty()) return ret;
        try {
            JSONObject object = new JSONObject(jsonRaw);
            JSONArray array = object.getJSONArray(id);
            for (int i = 0; i < array.length(); i++) {
                JSONObject hq_object = array.getJSONObject(i);
                String name = hq_object.getString("name");
                String bgString = hq_object.getString("bg");
                String rgString = hq_object.getString("rg");
                // Each call copies the array once more, growing it by one.
                ret = append(ret, name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    private void processAwbFile(String location) throws IOException {
        // The name preference gets only the file name, while Agc.parseGawb gets the full path.
        Pref.setMenuValue("pref_gawb_name", new File(location).getName());
        Pref.setMenuValue("pref_gawb_values", Agc.parseGawb(location));
    }
    
    public FileLoader(Preference fragment, String title, String folderName, String key, String extension) {
        this.fragment = fragment;
        this.title = title;
        // folderName is resolved through FileUtil.getFilesDir with the app context; the other
        // constructor uses folder as given.
        this.folder = FileUtil.getFilesDir(Globals.getAppContext(), folderName);
        this.updateKey = key;
        this.extension = extension;
    }
    
    public FileLoader(Preference fragment, String title, File folder, String key, String extension) {
        this.fragment = fragment;
        this.title = title;
        this.folder = folder;
        this.updateKey = key;
        this.extension = extension;
    }
    
    /**
     * Returns a new array one longer, e.g. ["a"] plus "b" gives ["a", "b"]; callers must use the
     * returned array.
     */
    public static <T> T[] append(T[] arr, T element) {
        final int N = arr.length;
        arr = Arrays.copyOf(arr, N + 1);
        arr[N] = element;
        return arr;
    }
    
    private void copyFile(File from, File to) throws IOException {
        FileInputStream in = new FileInputStream(from);
        // When to is a folder, the file keeps its name inside it; otherwise to is the target file.
        FileOutputStream out = to.isDirectory() ? new FileOutputStream(to.getAbsolutePath() + "/" + from.getName()) : new FileOutputStream(to);
        
        try {
            Log.d("copy to", to.getAbsolutePath());
            ByteStreams.copy(in, out);
            
            PreferenceGroup rootPf = fragment.getParent();
            Pref.setMenuValue(updateKey, from.getName());
            com.lanlaren.Preference.update(rootPf);
            // The preference under updateKey must be a ListPreference, or this cast throws
            // ClassCastException.
            ListPreference pf = (ListPreference) rootPf.findPreference(updateKey);
            if (pf != null) {
                CharSequence[] entries = pf.getEntries();
                CharSequence[] entryValues = pf.getEntryValues();
                // The test is against values, not labels; a new name goes first in both entries
                // and entryValues so the two arrays stay aligned.
                if (!Arrays.asList(entryValues).contains(from.getName())) {
                    String[] item = new String[]{from.getName()};
                    pf.setEntries(AgcUtil.concat(item, entries));
                    pf.setEntryValues(AgcUtil.concat(item, entryValues));
                }
                pf.setValue(from.getName());
                pf.setSummary(from.getName());
            }
        } finally {
            // Closing in finally releases both streams even when the preference update fails.
            in.close();
            out.close();
        }
    }
    
    public static String[] customFiles(String folderName) {
        return customFiles(FileUtil.getFilesDir(Globals.getAppContext(), folderName));
    }
    
    public static String[] customFiles(File folder) {
        // A missing folder gives an empty array; the sort turns "b.xml", "A.xml" into "A.xml",
        // "b.xml".
        String[] files = folder.exists() ? folder.list() : new String[0];
        Arrays.sort(files, String.CASE_INSENSITIVE_ORDER);
        return files;
    }
    
    public String getExt(String path) {
        // Unlike ConfigImport.getExt, the last dot anywhere in the path counts, so "/a.b/config"
        // gives "b/config". No dot, or a dot only at index 0, gives null.
        int index = path.lastIndexOf(".");
        if (index > 0)
            return path.substring(index + 1).toLowerCase();
        else
            return null;
    }
    
    private void processFile(File pathFile) throws IOException {
        final String filePath = pathFile.getAbsolutePath();
        final String ext = getExt(filePath);
        // Files failing this test are skipped without error, and the folder is created on first
        // use.
        if (extension.contains(ext)) {
            if (!folder.exists()) folder.mkdirs();
            copyFile(pathFile, folder);
        }
    }
    
    /**
     * Returns this so it can be chained after a constructor; it must be set before the click to
     * take effect.
     */
    public FileLoader withMultipleCount(int multipleCount) {
        this.multipleCount = multipleCount;
        return this;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The chooser starts in "Download" under the external storage root and uses the same
        // extension alternatives as processFile.
        new ChooserDialog().with(fragment.getContext())
                           .withTitle(title)
                           .withFilterRegex(false, false, ".*\\.(" + extension + ")")
                           .withStartFile(Environment.getExternalStorageDirectory().getPath() + "/Download")
                           .withMultipleCount(multipleCount)
                           .withChosenListener(new ChooserDialog.Result() {
                               @Override
                               public void onChoosePath(String path, File pathFile) {
                                   Log.d("choose file:" + path);
                                   try {
                                       processFile(pathFile);
                                       Toast.makeText(fragment.getContext(), "Import successful.", Toast.LENGTH_SHORT).show();
                                   } catch (IOException e) {
                                       e.printStackTrace();
                                       Toast.makeText(fragment.getContext(), "Import failed.", Toast.LENGTH_SHORT).show();
                                   }
                               }
    
                               @Override
                               public void onChoosePathList(List<File> list) {
                                   Log.d("choose fileList:" + list);
                                   try {
                                       // An IOException stops the loop; files copied before it
                                       // stay, and one failure toast is shown.
                                       for (File file : list) {
                                           processFile(file);
                                       }
                                       Toast.makeText(fragment.getContext(), "Import successful.", Toast.LENGTH_SHORT).show();
                                   } catch (IOException e) {
                                       e.printStackTrace();
                                       Toast.makeText(fragment.getContext(), "Import failed.", Toast.LENGTH_SHORT).show();
                                   }
                               }
                           })
                           .build()
                           .show();
        return true;
    }
}
