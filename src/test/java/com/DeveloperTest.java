/*
 * Opens the developer settings screen through the host test's helpers and checks it from outside:
 * rows are found by title, their change and click listeners are called directly, and results are
 * read back from the app's shared preferences, the screen's rows and the written log file. The
 * tests cover the row kind for each configuration key, how edits are stored, the filter list and
 * the log dump.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.Utils.Pref;
import com.lanlaren.HostTest;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DeveloperTest extends HostTest {
    /**
     * Each call starts the camera and opens the screen anew, so it shows what is stored at that
     * moment.
     */
    private PreferenceScreen open() {
        startCamera();
        return openSettings("developer", null, null).getPreferenceScreen();
    }

    /**
     * Gives the first top-level row with that title, or null, which makes the calling test fail
     * with an exception when used.
     */
    private static Preference row(PreferenceScreen screen, String title) {
        for (int i = 0; i < screen.getPreferenceCount(); i++)
            if (title.equals(String.valueOf(screen.getPreference(i).getTitle()))) return screen.getPreference(i);
        return null;
    }

    private static List<String> titles(PreferenceScreen screen) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) titles.add(String.valueOf(screen.getPreference(i).getTitle()));
        return titles;
    }

    @Test
    public void eachConfigKeyIsARowOfItsType() {
        // The value is set before the screen opens, so the row's summary shows the char as "A".
        unnamed.ConfigMap.shared.setValue(new com.google.android.apps.camera.configuration.GcaConfigBaseKey("camera.flash.symbol"), 'A');
        PreferenceScreen screen = open();
        assertEquals("Developer settings (7 options)", screen.getTitle().toString());
        assertEquals("A", row(screen, "camera.flash.symbol").getSummary().toString());
        assertTrue(row(screen, "camera.hdrplus.enabled") instanceof SwitchPreference);
        assertTrue(row(screen, "camera.burst.mode") instanceof EditTextPreference);
        ListPreference af = (ListPreference) row(screen, "camera.af.mode");
        assertEquals("Continuous", af.getEntry().toString());
        assertEquals("10.0", row(screen, "zoom.max").getSummary().toString());
        assertEquals("auto", row(screen, "camera.device.name").getSummary().toString());
    }

    @Test
    public void anEditIsStoredTypedAndAnEmptyOneRemoved() {
        PreferenceScreen screen = open();
        Preference zoom = row(screen, "zoom.max");
        // Text is parsed to the key's type: "8.5" is stored here as a float.
        zoom.getOnPreferenceChangeListener().onPreferenceChange(zoom, "8.5");
        assertEquals(8.5f, Pref.getAppSharedPreferences().getFloat("zoom.max", 0), 0);
        // text that is no number is refused
        assertFalse(zoom.getOnPreferenceChangeListener().onPreferenceChange(zoom, "-"));
        Preference burst = row(screen, "camera.burst.mode");
        // An empty edit of this key is refused, unlike the device name below, where an empty edit
        // removes the stored value.
        assertFalse(burst.getOnPreferenceChangeListener().onPreferenceChange(burst, ""));
        Preference timeout = row(screen, "camera.capture.timeout");
        // A number beyond int range is stored as a long.
        timeout.getOnPreferenceChangeListener().onPreferenceChange(timeout, "12000000000");
        assertEquals(12000000000L, Pref.getAppSharedPreferences().getLong("camera.capture.timeout", 0));
        Preference af = row(screen, "camera.af.mode");
        // A list choice is stored as an int.
        af.getOnPreferenceChangeListener().onPreferenceChange(af, "0");
        assertEquals(0, Pref.getAppSharedPreferences().getInt("camera.af.mode", -1));
        Preference name = row(screen, "camera.device.name");
        name.getOnPreferenceChangeListener().onPreferenceChange(name, "lab");
        assertEquals("lab", Pref.getStringValue("camera.device.name"));
        name.getOnPreferenceChangeListener().onPreferenceChange(name, "");
        assertFalse(Pref.getAppSharedPreferences().contains("camera.device.name"));
        // stored values come back on the next opening
        assertEquals("8.5", row(open(), "zoom.max").getSummary().toString());
    }

    @Test
    public void theFilterListsSwitchesByStateOrStoredKeys() {
        PreferenceScreen screen = open();
        ListPreference filter = (ListPreference) screen.findPreference("pref_dev_switch_hidden");
        // Filter "2" leaves only the two fixed rows; "1" adds the one switch, which the log shows
        // as true; "3" adds the keys that have a stored value.
        filter.getOnPreferenceChangeListener().onPreferenceChange(filter, "2");
        // titles reads the same screen object, so the filter rewrites its rows in place.
        assertEquals(List.of("Show", "Write the settings to the log"), titles(screen));
        filter = (ListPreference) screen.findPreference("pref_dev_switch_hidden");
        filter.getOnPreferenceChangeListener().onPreferenceChange(filter, "1");
        assertEquals(List.of("Show", "Write the settings to the log", "camera.hdrplus.enabled"), titles(screen));
        // commit writes at once, so the value is stored before the filter reads the stored keys.
        Pref.getAppSharedPreferences().edit().putFloat("zoom.max", 3f).commit();
        filter = (ListPreference) screen.findPreference("pref_dev_switch_hidden");
        filter.getOnPreferenceChangeListener().onPreferenceChange(filter, "3");
        assertEquals(List.of("Show", "Write the settings to the log", "zoom.max"), titles(screen));
    }

    @Test
    public void theLogRowWritesTheConfiguration() throws IOException {
        PreferenceScreen screen = open();
        Preference log = row(screen, "Write the settings to the log");
        // The click writes the dump, read back below through the helper's agcFile path.
        assertTrue(log.getOnPreferenceClickListener().onPreferenceClick(log));
        String dump = new String(Files.readAllBytes(agcFile("logs/_DevSettings.txt").toPath()));
        // One "key = value" line per key, beginning with hdrplus.enabled; a key with no value,
        // like the device name, ends in "= " with nothing after.
        assertTrue(dump, dump.startsWith("camera.hdrplus.enabled = true\ncamera.burst.mode = 1\n"));
        assertTrue(dump, dump.contains("camera.device.name = \n"));
    }
}
