/*
 * Tests for importing logos, custom libraries and noise models through settings rows that open a
 * file chooser. Setup writes five files into downloads, all with the same small JSON body. choose
 * clicks a row, picks the named files in the latest dialog, and confirms if that dialog is still
 * open. Results are checked through the target folders, list preferences and stored values.
 */
package com.lanlaren.pref;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.Globals;
import com.Utils.Pref;
import com.lanlaren.HostTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class LoaderTest extends HostTest {
    @Before
    public void start() throws IOException {
        startCamera();
        for (String name : new String[]{"logo1.png", "logo2.jpg", "libfix.so", "libfix.txt", "n.json"})
            Files.write(new File(downloads, name).toPath(), "{\"A\":[1,2,3,4]}".getBytes());
    }

    /** Clicks the row, then picks the named files in the chooser (ticking them when it takes many). */
    private void choose(PreferenceFragment screen, String row, String... names) {
        android.preference.Preference pref = screen.findPreference(row);
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = chooser.getListView();
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (list.getAdapter().getItem(i).equals(name)) shadowOf(list).performItemClick(i);
        }
        // If the item click already closed the chooser, there is no positive button to press.
        if (chooser.isShowing()) chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the pick before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logosAreImportedAndTheLastOneSelected() {
        PreferenceFragment watermark = openSettings("pref_watermark_key", null, null);
        choose(watermark, "pref_watermark_logo_import_key", "logo1.png", "logo2.jpg");
        // Both logos are copied into the logos folder under AGC.9.1.
        assertArrayEquals(new String[]{"logo1.png", "logo2.jpg"}, sorted(new File(downloads, "AGC.9.1/logos").list()));
        ListPreference logos = (ListPreference) watermark.findPreference("pref_watermark_logo_key");
        // Right after import the list puts the newest logo first and none last, and the last logo
        // picked is selected.
        assertEquals("[logo2.jpg, logo1.png, none]", Arrays.toString(logos.getEntryValues()));
        assertEquals("logo2.jpg", Pref.getStringValue("pref_watermark_logo_key"));
        // the next opening lists the imported logos after the built-in ones
        assertEquals("[none, logo1.png, logo2.jpg]", Arrays.toString(((ListPreference) openSettings("pref_watermark_key", null, null)
                .findPreference("pref_watermark_logo_key")).getEntryValues()));
    }

    /**
     * Sorts in place and returns the same array.
     */
    private static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }

    @Test
    public void aLibraryGoesToTheStartupLibraries() {
        PreferenceFragment advanced = openSettings("pref_category_advanced", null, null);
        // A .txt file is not registered as a startup library, while a .so file is.
        choose(advanced, "pref_lib_import_key", "libfix.txt");
        assertArrayEquals(new String[0], LibraryLoader.customLibs());
        choose(advanced, "pref_lib_import_key", "libfix.so");
        assertArrayEquals(new String[]{"libfix.so"}, LibraryLoader.customLibs());
    }

    @Test
    public void aNoiseModelIsImportedForTheLensAndFillsItsCoefficients() {
        // Opens the screen for lens 2, so every key here has the _2 suffix.
        PreferenceFragment lens = openSettings("agc_lens_default_key", "2", null);
        choose(lens, "pref_noise_model_import_key_2", "n.json");
        assertEquals(true, new File(Globals.noiseFolder, "n.json").exists());
        assertEquals("n.json", ((ListPreference) lens.findPreference("pref_noise_model_key_2")).getValue());
        // The imported model's coefficients are written to the lens keys; as_gb_key_2 gets 3.0
        // from the JSON body.
        assertEquals("3.0", Pref.getStringValue("as_gb_key_2"));
        // a built-in model (a number) writes nothing
        Pref.setMenuValue("pref_noise_model_key_1", "3");
        assertFalse(Pref.getAppSharedPreferences().contains("as_r_key_1"));
    }
}
