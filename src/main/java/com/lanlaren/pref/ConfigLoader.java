/*
 * Lists the config files in the config folder on external storage in a dialog, and loads or
 * deletes the one the user picks. Loading copies the file over the app's default
 * shared-preferences XML and passes both paths to Agc.preferenceLoadProcess. It then removes the
 * blackListKey keys and restarts through Globals.onRestart. A switch in the dialog's custom title
 * sets isIgnoreLens, which instance loads pass as ignoreLens; the static two-argument importConfig
 * always passes false.
 */
package com.lanlaren.pref;

import agc.Agc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.Globals;
import com.Utils.Pref;
import com.lanlaren.Res;
import com.lanlaren.util.AgcUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigLoader extends GestureDetector.SimpleOnGestureListener implements View.OnClickListener, Preference.OnPreferenceClickListener {
    /**
     * Removed from the preferences after each load that gets past preferenceLoadProcess, so a
     * loaded config keeps none of its own values for these keys.
     */
    public static String[] blackListKey = new String[]{
            "pref_aux_key",
            "pref_camera_id_list_key",
            "pref_all_camera_id_list_key",
            "pref_chameleon_control_key",
            "camera.chameleon.enabled",
            
            "pref_switch_front_restart_key"
            
    };
    public final Context context;
    /**
     * Written by the title switch and kept per instance, so reopening the dialog shows the last
     * choice.
     */
    private boolean isIgnoreLens = false;
    
    public ConfigLoader(Context context) {
        this.context = context;
    }
    
    /**
     * Overwrites dirTo with the bytes of dirFrom. An exception is printed and rethrown, so that
     * nothing is loaded from a failed copy.
     */
    public static final void copyFile(String dirFrom, String dirTo) throws IOException {
        try {
            File fromFile = new File(dirFrom);
            File toFile = new File(dirTo);
            
            try (FileInputStream in = new FileInputStream(fromFile);
                 FileOutputStream out = new FileOutputStream(toFile)) {
                byte[] buf = new byte[1024];
                int len;

                // With a nonempty buffer, read returns at least one byte or -1, so > 0 stops
                // exactly at end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
    
    private void deleteConfig(File parent, String dirTo) {
        // Any exception from building the path or deleting is swallowed, and a missing file is
        // left alone.
        try {
            deleteConfig(parent + File.separator + dirTo);
        } catch (Exception e) {
        }
    }
    
    private void deleteConfig(String dirTo) {
        File file = new File(dirTo);
        if (file.exists()) file.delete();
    }
    
    /**
     * Drops "files/" from the files folder, e.g. "/data/data/pkg/files/" becomes
     * "/data/data/pkg/". It then appends "shared_prefs/<name>.xml" using the default preferences
     * name of Globals.getAppContext(). A folder at that path is deleted so a file can be written
     * there, and File.delete removes only an empty folder.
     */
    public static final File getFileSharedPreferences(Context context) {
        String propertyFile = context.getFilesDir().getAbsolutePath() + File.separator;
        propertyFile = propertyFile.replace("files/", "");
        final String preferenceNames = PreferenceManager.getDefaultSharedPreferencesName(Globals.getAppContext());
        File fileS = new File(propertyFile + "shared_prefs" + File.separator + preferenceNames + ".xml");
        if (fileS.isDirectory()) {
            fileS.delete();
        }
        return fileS;
    }
    
    /**
     * The switch is optional. When found, it starts at the current isIgnoreLens and writes each
     * change back, which the Load button later reads through importConfig(File, String).
     */
    private View getTitleView() {
        View layout = LayoutInflater.from(context).inflate(Res.layout.agc_config_load_dialog, null);
        Switch aSwitch = layout.findViewById(Res.getIdID("sw_enable"));
        if (aSwitch != null) {
            aSwitch.setChecked(isIgnoreLens);
            aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isIgnoreLens = isChecked;
                }
            });
        }
        return layout;
    }
    
    public static void importConfig(Context context, String source) {
        importConfig(context, source, false);
    }
    
    /**
     * Copies the config file over the app's shared preferences, loads it and restarts.
     * @param context      context
     * @param source       path of the config file
     * @param ignoreLens   whether lens settings are ignored
     */
    public static void importConfig(Context context, String source, boolean ignoreLens) {
        try {
            File fileS = getFileSharedPreferences(context);
            String dest = fileS.getPath();
            // The config file is copied over the prefs file before Agc.preferenceLoadProcess
            // receives both paths. The settings are then read anew from that file, the listed
            // keys are removed from it, and the restart comes last.
            copyFile(source, dest);
            Agc.preferenceLoadProcess(source, dest, ignoreLens);
            context.getSharedPreferences(fileS.getName().replace(".xml", ""), Context.MODE_MULTI_PROCESS);
            for (String key : blackListKey) {
                // commit returns only after each removal is written, so the file is updated before
                // onRestart runs.
                Pref.getAppSharedPreferences().edit().remove(key).commit();
            }
            Globals.onRestart();
        } catch (SecurityException | IOException se) {
            // a config that can't be read or copied is not loaded
            Toast.makeText(context, "Permission is required to access the memory!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void importConfig(File parent, String filename) {
        try {
            // Passes the dialog switch value, unlike the static two-argument overload.
            importConfig(context, parent + File.separator + filename, isIgnoreLens);
        } catch (Exception e) {
        }
    }
    
    private void show() {
        // The folder is built as in ConfigImport: storage root plus the pref_xml_path_key value.
        final String dirTo = Pref.getStringValue("pref_xml_path_key");
        final File exstorage = new File(Environment.getExternalStorageDirectory() + dirTo);
        final String[] filenames = exstorage.list();
        // list() gives null for a missing path or a non-folder, so the null test already covers
        // those cases; an empty folder also ends here with the message.
        if (filenames == null || filenames.length <= 0 || !exstorage.exists() || !exstorage.isDirectory()) {
            String message = "You don't have any configs in " + dirTo;
            new AlertDialog.Builder(context)
                    .setTitle(Res.getStringID("select_config"))
                    .setMessage(message)
                    .setNegativeButton(android.R.string.ok, null)
                    .show();
            return;
        }
        
        final List<String> filenameList = new ArrayList<>(Arrays.asList(filenames));
        // A one-element array lets the listeners change the selection. indexOf gives -1 when the
        // saved pref_config_filename_key name is not in the folder, and the dialog then opens with
        // nothing checked.
        final int[] selectedItem = {filenameList.indexOf(Pref.getStringValue("pref_config_filename_key"))};
        
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_checked, filenameList);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(Res.getString("select_config"))
                .setCustomTitle(getTitleView())
                .setSingleChoiceItems(arrayAdapter, selectedItem[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedItem[0] = which;
                    }
                })
                .setCancelable(true)
                .setPositiveButton(Res.getString("load"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rejects -1, meaning nothing was checked, and any index past the list's
                        // end.
                        if (selectedItem[0] >= 0 && selectedItem[0] < filenameList.size()) {
                            importConfig(exstorage, filenameList.get(selectedItem[0]));
                        }
                    }
                })
                .setNegativeButton(Res.getString("quit"), null)
                .setNeutralButton(Res.getString("delete"), null)
                .create();
        dialog.show();
        // the delete button keeps the dialog open
        Button neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        // The listener is set after show because getButton returns the button only then. Replacing
        // the builder's handler keeps the AlertDialog open after the click.
        neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItem[0] >= 0 && selectedItem[0] < filenameList.size()) {
                    deleteConfig(exstorage, filenameList.get(selectedItem[0]));
                    // selectedItem is not reset, so with [a, b, c] and b deleted at index 1, index
                    // 1 now means c. After deleting the last name, the index is past the end and
                    // the guard rejects it.
                    filenameList.remove(selectedItem[0]);
                    arrayAdapter.notifyDataSetChanged();
                    WindowManager.LayoutParams param = new WindowManager.LayoutParams();
                    param.copyFrom(dialog.getWindow().getAttributes());
                    // 400 dp in pixels; the height returns to wrap content at five entries or
                    // fewer.
                    int maxH = AgcUtil.dp2px(context, 400.0F);
                    dialog.getWindow().setLayout(param.width, filenameList.size() <= 5 ? WindowManager.LayoutParams.WRAP_CONTENT : maxH);
                }
            }
        });
        
        // limit the dialog height when the list has more than 5 entries
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.copyFrom(dialog.getWindow().getAttributes());
        final int maxH = AgcUtil.dp2px(context, 400.0F);
        if (filenameList.size() > 5) {
            dialog.getWindow().setLayout(param.width, maxH);
        }
    }
    
    /**
     * Sets pref_config_show in the default preferences of the given context, not the field's;
     * apply writes in the background.
     */
    public final void apply(Context context) {
        android.content.SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        mPreference.edit().putBoolean("pref_config_show",true).apply();
    }
    
    @Override
    public void onClick(View v) {
        // Both click handlers open the same dialog, and onPreferenceClick returns true as handled.
        show();
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        show();
        return true;
    }
}
