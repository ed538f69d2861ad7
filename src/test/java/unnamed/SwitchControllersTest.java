/*
 * Tests of the two switch controllers that keep a master switch over per-app share switches. The
 * first drives the platform-preference controller through the host's "social_share" settings
 * screen and reopens that screen to read the stored state back. The second builds the Material
 * controller by hand over stubbed androidx preferences and calls its sorting, checking, counting
 * and master-update steps one by one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.google.android.apps.camera.ui.preference.ManagedSwitchPreference;
import com.google.android.apps.camera.ui.preference.MaterialManagedSwitchPreference;
import com.lanlaren.HostTest;
import com.lanlaren.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SwitchControllersTest extends HostTest {
    private PreferenceScreen openShareScreen() {
        // Each call starts the camera and opens a fresh settings activity, so a second call shows
        // only what was stored.
        startCamera();
        return openSettings("social_share", null, null).getPreferenceScreen();
    }

    @Test
    public void theManagedControllerDrivesTheMasterSwitchFromTheStore() {
        PreferenceScreen screen = openShareScreen();
        ManagedSwitchPreference master = (ManagedSwitchPreference) screen.findPreference(PreferenceKeys.MASTER_SWITCH.key);
        assertEquals("Off", master.getTitle().toString());
        assertEquals("0 switches on", master.getSummary().toString());
        // sorted by title
        assertEquals("Mail", screen.getPreference(1).getTitle().toString());
        // Index 0 is the master switch, so index 1 is the first app row.
        SwitchPreference mail = (SwitchPreference) screen.getPreference(1);
        // The listener is called directly; the controller then checks the row and updates the
        // master's summary.
        mail.getOnPreferenceChangeListener().onPreferenceChange(mail, true);
        assertTrue(mail.isChecked());
        assertEquals("1 switch on", master.getSummary().toString());

        master.getOnPreferenceChangeListener().onPreferenceChange(master, true);
        assertEquals("On", master.getTitle().toString());
        // Turning the master on checks every app row, and the harness offers two share targets, so
        // the summary reads two.
        assertEquals("2 switches on", master.getSummary().toString());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.switch_on), master.titleColor);
        // the store keeps the state for the next opening
        PreferenceScreen again = openShareScreen();
        // Index 2 is the second app row, which is still checked after reopening.
        assertTrue(((SwitchPreference) again.getPreference(2)).isChecked());
        assertEquals("On", again.findPreference(PreferenceKeys.MASTER_SWITCH.key).getTitle().toString());
    }

    @Test
    public void theMaterialControllerCountsTheStoredSwitches() {
        SwitchPreferenceController controller = new SwitchPreferenceController(RuntimeEnvironment.getApplication(),
                new PreferenceStore(com.Utils.Pref.getAppSharedPreferences()), new PreferenceOverrides(), new ValueStore(),
                new PreferenceDependencies(), new AppEventBus());
        controller.preferenceScreen = new androidx.preference.PreferenceScreen();
        MaterialManagedSwitchPreference master = new MaterialManagedSwitchPreference(PreferenceKeys.MASTER_SWITCH.key);
        controller.preferenceScreen.addPreference(master);
        MaterialManagedSwitchPreference photos = new MaterialManagedSwitchPreference("pref_social_app_photos"), chat = new MaterialManagedSwitchPreference("pref_social_app_chat");
        photos.R("Photos");
        chat.R("Chat");
        controller.preferences.addAll(List.of(photos, chat));
        // The second list puts chat ahead of photos.
        List<?> sorted = controller.buildSortedPreferences(List.of(photos, chat), List.of(chat));
        assertEquals(List.of(chat, photos), sorted);

        controller.setPreferenceChecked(photos, true);
        assertTrue(photos.checked);
        // Only photos is checked, so the count is 1 and the summary below reads "1 switch on".
        assertEquals(1, controller.countCheckedPreferences());
        controller.updateMasterSummary();
        assertEquals("1 switch on", master.I);
        // Turning the master off also records in the value store that the master switch was set.
        controller.updateMasterSwitch(false);
        assertFalse(master.checked);
        assertEquals("Off", master.title.toString());
        assertEquals(Boolean.TRUE, controller.valueStore.get(PreferenceKeys.MASTER_SWITCH_SET));
    }
}
