/*
 * Tests for importing, loading and deleting configs from the settings screen, and for config files
 * sent to it by view intent. Files are written under the downloads folder or Globals.configFolder.
 * The dialogs opened by preference rows or intents are driven through click, which idles the main
 * looper so posted work finishes before the asserts. Results are checked through the config
 * folder's contents, toasts, the preferences and the restart intent.
 */
package com.lanlaren.pref;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.Globals;
import com.Utils.Pref;
import com.google.android.apps.camera.legacy.app.settings.CameraSettingsActivity;
import com.lanlaren.HostTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ConfigTest extends HostTest {
    /**
     * A three-entry shared-preferences map. pref_aux_key is the device setting that loading must
     * drop, and pref_vibro_key 0 shows that a load took place.
     */
    private static final String CONFIG = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
            + "    <string name=\"pref_vibro_key\">0</string>\n    <string name=\"pref_aux_key\">5</string>\n"
            + "    <string name=\"pref_dotfix_key_2\">3</string>\n</map>\n";

    @Before
    public void start() {
        // Every test starts from a running camera.
        startCamera();
    }

    private File write(File file, String text) throws IOException {
        // Creates missing parent folders so nested paths work, and returns the file for use in
        // intents.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }


    /**
     * Clicks the button, then idles the main looper so handlers posted by the click run before the
     * test goes on.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configsPickedInTheChooserAreImported() throws IOException {
        // Two config extensions and one other file; only the .xml and .agc files should be listed.
        write(new File(downloads, "day.xml"), CONFIG);
        write(new File(downloads, "night.agc"), "zip");
        write(new File(downloads, "notes.txt"), "not a config");
        android.preference.Preference row = openSettings(null, null, null).findPreference("pref_config_import_key");
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = chooser.getListView();
        // The chooser lists the parent entry and folders before files, and leaves the .txt file
        // out.
        assertEquals("[.., AGC/, AGC.9.1/, day.xml, night.agc]", names(list));
        // Positions 3 and 4 are the two config files in that list.
        list.setItemChecked(3, true);
        list.setItemChecked(4, true);
        click(chooser, AlertDialog.BUTTON_POSITIVE);
        // Compares the sorted names; a folder that cannot be listed yields null and fails the
        // assert.
        assertArrayEquals(new String[]{"day.xml", "night.agc"}, Globals.configFolder.list((d, n) -> true) == null ? null : sorted(Globals.configFolder.list()));
        assertEquals("Config imported to /Download/AGC.9.1/configs/", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sorts in place and returns the same array.
     */
    private static String[] sorted(String[] names) {
        java.util.Arrays.sort(names);
        return names;
    }

    /**
     * Joins the adapter items as [a, b], the form the asserts use.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder("[");
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.append(i == 0 ? "" : ", ").append(list.getAdapter().getItem(i));
        return names.append("]").toString();
    }

    @Test
    public void loadingAConfigReplacesTheSettingsButTheDeviceOnesAndRestarts() throws IOException {
        write(new File(Globals.configFolder, "day.xml"), CONFIG);
        write(new File(Globals.configFolder, "old.xml"), CONFIG);
        // A device value that loading must remove, and a previously loaded config name that the
        // dialog should preselect.
        Pref.setMenuValue("pref_aux_key", 2);
        Pref.setMenuValue("pref_config_filename_key", "old.xml");
        android.preference.Preference row = openSettings(null, null, null).findPreference("pref_config_load_key");
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The dialog preselects the config named in pref_config_filename_key.
        assertEquals("old.xml", list.getAdapter().getItem(list.getCheckedItemPosition()));

        // delete keeps the dialog open
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(new File(Globals.configFolder, "old.xml").exists());
        assertEquals("[day.xml]", names(dialog.getListView()));

        // Selects the one remaining config and loads it, which ends the process.
        shadowOf(dialog.getListView()).performItemClick(0);
        endsProcess(() -> click(dialog, AlertDialog.BUTTON_POSITIVE));
        assertEquals("0", Pref.getStringValue("pref_vibro_key"));
        assertEquals("3", Pref.getStringValue("pref_dotfix_key_2"));
        // pref_aux_key is gone both from the preferences and from the shared-preferences file
        // ConfigLoader reports, even though the config holds it and it was set before the load.
        assertFalse(Pref.getAppSharedPreferences().contains("pref_aux_key"));
        assertEquals("day.xml", Pref.getStringValue("pref_config_filename_key"));
        String file = new String(Files.readAllBytes(ConfigLoader.getFileSharedPreferences(RuntimeEnvironment.getApplication()).toPath()));
        assertFalse(file, file.contains("pref_aux_key"));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Loading restarts into the main camera activity.
        assertEquals("com.google.android.apps.camera.legacy.app.activity.main.CameraActivity", restart.getComponent().getClassName());
    }

    @Test
    public void aConfigSentByIntentIsImportedAndLoadedOrOnlyImported() throws IOException {
        // A file in a nested downloads folder, sent to the settings activity as a view intent.
        File sent = write(new File(downloads, "Telegram/street.xml"), CONFIG);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(sent)).setClass(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class);
        openSettings(view);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the full path. The negative button only imports, so pref_vibro_key
        // stays at 1.
        assertEquals("Import the config " + sent.getPath() + "?", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(Globals.configFolder, "street.xml").exists());
        assertEquals("1", Pref.getStringValue("pref_vibro_key"));

        // The same intent, confirmed with the positive button, imports and loads, so
        // pref_vibro_key becomes 0.
        openSettings(view);
        endsProcess(() -> click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE));
        assertEquals("0", Pref.getStringValue("pref_vibro_key"));
    }

    @Test
    public void anArchiveSentByIntentIsUnpackedIntoTheConfigs() throws IOException {
        File zip = new File(downloads, "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // One plain entry, one in a subfolder, and one whose path climbs above the target
            // folder.
            for (String name : new String[]{"a.xml", "sub/b.agc", "../escape.xml"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(CONFIG.getBytes(StandardCharsets.UTF_8));
            }
        }
        openSettings(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)).setClass(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class));
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(Globals.configFolder, "a.xml").exists());
        assertTrue(new File(Globals.configFolder, "sub/b.agc").exists());
        // Nested entries keep their folders, and the climbing entry must not appear beside the
        // config folder.
        assertFalse(new File(Globals.configFolder.getParentFile(), "escape.xml").exists());
        assertEquals("Config imported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileWithoutExtensionIsLeftAlone() throws IOException {
        File sent = write(new File(downloads, "README"), "text");
        openSettings(new Intent(Intent.ACTION_VIEW, Uri.fromFile(sent)).setClass(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class));
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Passes when the config folder is missing or empty.
        assertNull(Globals.configFolder.list() == null || Globals.configFolder.list().length == 0 ? null : "imported");
    }
}
