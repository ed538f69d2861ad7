/*
 * Opens the host's settings screens through openSettings with screen, lens and profile extras. The
 * tests check that rows are built from the test phone's cameras and stored values, store under
 * lens- and profile-suffixed keys, refresh their titles and summaries, and feed the getters the
 * mod reads. Each test first starts the camera screen so the lens table and defaults exist.
 * Dialogs are driven by clicking their buttons and idling the main looper before the stored values
 * are read.
 */
package com.lanlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.LibraryPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.PatchPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.TextView;

import com.Utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class PreferenceTest extends HostTest {
    @Before
    public void start() {
        startCamera();
    }

    @Test
    public void theLensListShowsEachCameraAndOpensItsScreen() {
        PreferenceFragment lenses = openSettings("agc_lens_key", null, null);
        // Row keys end in the camera ID; the title adds the zoom scale and the summary the ID and
        // raw format.
        android.preference.Preference wide = lenses.findPreference("agc_lens_key_2");
        assertEquals("Wide (0.5x)", wide.getTitle().toString());
        assertEquals("Camera ID 2, RAW16", wide.getSummary().toString());
        assertEquals("2", wide.getIntent().getStringExtra("pref_lens_id"));
        // The row's intent reopens settings on the lens screen with ID 2.
        assertEquals("agc_lens_default_key", wide.getIntent().getStringExtra("pref_screen_extra"));
        // The phone has no camera 3, so that row uses the hidden layout.
        assertEquals(R.layout.hide, lenses.findPreference("agc_lens_key_3").getLayoutResource());
        MultiSelectListPreference ids = (MultiSelectListPreference) lenses.findPreference("pref_camera_id_list_key");
        // Entry 1 of the ID list names the front camera with its ID and scale.
        assertEquals("Front (ID = 1) (1.0x)", ids.getEntries()[1].toString());

        // a camera left out of the list is hidden
        Pref.setMenuValue("pref_camera_id_list_key", new java.util.HashSet<>(Arrays.asList("0", "1")));
        assertEquals(R.layout.hide, openSettings("agc_lens_key", null, null).findPreference("agc_lens_key_2").getLayoutResource());
    }

    @Test
    public void aLensScreenStoresUnderTheLensKeyAndRefreshesItsSummary() {
        // These are stored before the screen opens, so it must show them as its initial state.
        Pref.setMenuValue("pref_lens_title_key_2", "Ultra");
        Pref.setMenuValue("pref_fix_awbgains_key_2", "1");
        PreferenceFragment lens = openSettings("agc_lens_default_key", "2", null);
        EditTextPreference title = (EditTextPreference) lens.findPreference("pref_lens_title_key_2");
        assertEquals("Ultra", title.getSummary().toString());
        // setText both writes the suffixed key and updates the summary at once.
        title.setText("Macro");
        assertEquals("Macro", Pref.getStringValue("pref_lens_title_key_2"));
        assertEquals("Macro", title.getSummary().toString());

        ListPreference awb = (ListPreference) lens.findPreference("pref_fix_awbgains_key_2");
        // Stored value 1 is shown as the entry On.
        assertEquals("On", awb.getEntry().toString());
        awb.setValue("0");
        assertEquals("0", Pref.getStringValue("pref_fix_awbgains_key_2"));
        // The profile group row opens the lib_group_key screen.
        assertEquals("lib_group_key", ((PreferenceScreen) lens.findPreference("lib_group_key")).getIntent().getStringExtra("pref_screen_extra"));
    }

    @Test
    public void theProfileListShowsTitlesAndTheProfileInUse() {
        // The title holds two spaces; the list row splits there into the title Street and the
        // summary for people, while the in-use row keeps the whole text.
        Pref.setMenuValue("lib_profile_title_key_p1_2", "Street  for people");
        Pref.setMenuValue("patch_profile_key_2", "1");
        PreferenceFragment profiles = openSettings("lib_group_key", "2", null);
        PreferenceScreen second = (PreferenceScreen) profiles.findPreference("lib_group_key_p1");
        assertEquals("Street", second.getTitle().toString());
        assertEquals("for people", second.getSummary().toString());
        assertEquals("1", second.getIntent().getStringExtra("pref_profile_id"));
        // Profile index 2 has no stored title and shows the default Profile 3, counted from 1.
        assertEquals("Profile 3", profiles.findPreference("lib_group_key_p2").getTitle().toString());
        // Three rows on the screen are not profile rows, which leaves 12 profiles.
        assertEquals(12, profiles.getPreferenceScreen().getPreferenceCount() - 3);
        android.preference.Preference inUse = profiles.findPreference("patch_profile_settings");
        assertEquals("Street  for people", inUse.getTitle().toString());
        // the row opens the settings of the profile in use
        assertEquals("lib_group_default_key", inUse.getIntent().getStringExtra("pref_screen_extra"));
        assertEquals("1", inUse.getIntent().getStringExtra("pref_profile_id"));

        ((ListPreference) profiles.findPreference("patch_profile_key_2")).setValue("2");
        assertEquals("Profile 3", inUse.getTitle().toString());
        assertEquals("Profile 3", profiles.findPreference("lib_profile_title_key_2").getSummary().toString());
        assertEquals("2", inUse.getIntent().getStringExtra("pref_profile_id"));
        assertEquals("2", inUse.getIntent().getStringExtra("pref_lens_id"));
    }

    @Test
    public void aPatchValueShowsItsCorrectionAndDefault() {
        PreferenceFragment profile = openSettings("lib_group_default_key", "2", "1");
        PatchPreference sharpness = (PatchPreference) profile.findPreference("lib_sharpness_key_p1_2");
        // Before any value is stored, the summary reads As in library, with the default 1 in
        // brackets.
        assertEquals("Now As in library (1)", sharpness.getSummary().toString());
        // onItemClick takes the adapter position, found by indexOf, and opens the edit dialog.
        profile.getPreferenceScreen().onItemClick(null, null, indexOf(profile, sharpness), 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = sharpness.getEditText();
        edit.setText("9");
        android.widget.LinearLayout box = (android.widget.LinearLayout) edit.getParent();
        // After 9 is typed, the view after the field shows 4, and the view after that gives the
        // valid and recommended ranges and the default.
        assertEquals("4", ((TextView) box.getChildAt(box.indexOfChild(edit) + 1)).getText().toString());
        assertEquals("Valid: 0 - 4, Recommended: 1 - 2, Default: 1", ((TextView) box.getChildAt(box.indexOfChild(edit) + 2)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK stores the typed 9, and the summary then reads Now 9.
        assertEquals("9", Pref.getStringValue("lib_sharpness_key_p1_2"));
        assertEquals("Now 9 (1)", sharpness.getSummary().toString());

        ListPreference frames = (ListPreference) profile.findPreference("lib_frames_key_p1_2");
        // The frames list starts with the Off entry, followed by its frame counts.
        assertEquals("[Off (as in library), 4, 8, 12, 15]", Arrays.toString(frames.getEntryValues()));
    }

    private static int indexOf(PreferenceFragment fragment, android.preference.Preference preference) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // Compares each item by identity against the root adapter's items and returns -1 when the
        // row is absent.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) if (screen.getRootAdapter().getItem(i) == preference) return i;
        return -1;
    }

    @Test
    public void aCustomPatchRowStoresItsDialogAndSwitch() {
        PreferenceFragment custom = openSettings("lib_custom_patch_screen", "2", "1");
        // The custom patch screen has 10 rows.
        assertEquals(10, custom.getPreferenceScreen().getPreferenceCount());
        LibraryPreference first = (LibraryPreference) custom.findPreference("lib_custom_1_key_p1_2");
        // show opens the row's edit dialog; a null view is enough here.
        first.show(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_library_title)).setText("Brighter");
        ((EditText) dialog.findViewById(R.id.et_library_address)).setText("0x1234");
        ((EditText) dialog.findViewById(R.id.et_library_value)).setText("0000803F");
        // As the value is typed, the dialog shows its reading, here (1.00000).
        assertEquals("(1.00000)", ((TextView) dialog.findViewById(R.id.et_library_extract_value)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK stores the address and the enabled flag under the row key plus _address and _enabled,
        // and the row shows the title, then the address, value and reading.
        assertEquals("0x1234", Pref.getStringValue("lib_custom_1_key_p1_2_address"));
        assertEquals("1", Pref.getStringValue("lib_custom_1_key_p1_2_enabled"));
        assertEquals("Brighter", first.getTitle().toString());
        assertEquals("0x1234 = 0000803F (1.00000)", first.getSummary().toString());

        // the saved row comes back on the next opening
        assertEquals("Brighter", openSettings("lib_custom_patch_screen", "2", "1").findPreference("lib_custom_1_key_p1_2").getTitle().toString());
        // Turning the switch off stores 0 without opening the dialog.
        first.onCheckedChanged(null, false);
        assertEquals("0", Pref.getStringValue("lib_custom_1_key_p1_2_enabled"));
        first.show(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Custom patch 1", first.getTitle().toString());
        assertEquals("", Pref.getStringValue("lib_custom_1_key_p1_2_address"));
    }

    @Test
    public void theCurvePreviewDrawsTheStoredPoints() {
        for (String point : new String[]{"a", "b", "c", "d", "e", "f", "g"}) Pref.setMenuValue("pref_r_" + point, 10);
        PreferenceFragment curves = openSettings("pref_curve_key", null, null);
        android.preference.Preference preview = curves.findPreference("pref_curve_preview_r");
        preview.getOnPreferenceClickListener().onPreferenceClick(preview);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Preview", shadowOf(dialog).getTitle().toString());
        // a = g = 10 moves the ends 60 px inwards; each inner point is 60 px above its line
        java.util.List<android.graphics.Point> points = ReflectionHelpers.getField(preview.getOnPreferenceClickListener(), "points");
        assertEquals("[Point(0, 540), Point(100, 440), Point(200, 340), Point(300, 240), Point(400, 140), Point(500, 40), Point(540, 0)]", points.toString());
    }

    @Test
    public void theTopScreenClearsThePendingRestart() {
        Pref.needsRestart = true;
        // Opening the top screen clears the pending restart.
        openSettings("prefscreen_top", null, null);
        assertFalse(Pref.needsRestart);
        assertNotNull(openSettings("pref_category_advanced", null, null).findPreference("pref_gcam_debug_key"));
        // The debug row's summary carries the camera app version 9.1.
        assertEquals("Camera app 9.1", openSettings("pref_category_advanced", null, null).findPreference("pref_gcam_debug_key").getSummary().toString());
    }

    @Test
    public void theRowsSetWhatTheModReads() {
        ((EditTextPreference) openSettings("agc_lens_default_key", "0", null).findPreference("pref_frame_count_key_0")).setText("9");
        assertEquals(9, LensSettings.getFrameCount(6));
        // Profile 4 maps to _p1, so the profile row's 12 then takes precedence over the lens
        // value.
        Pref.setMenuValue("lib_patch_profile_key", 4);
        ((EditTextPreference) openSettings("lib_group_default_key", "0", "1").findPreference("lib_pref_frame_count_key_p1_0")).setText("12");
        assertEquals(12, LensSettings.getFrameCount(6));
        ((EditTextPreference) openSettings("pref_category_advanced", null, null).findPreference("pref_prefix_key")).setText("IMG_");
        assertEquals("IMG_", AdvancedSettings.getPhotoPrefix());
        ((ListPreference) openSettings(null, null, null).findPreference("pref_show_curve_button_key")).setValue("1");
        assertEquals(android.view.View.VISIBLE, startCamera().findViewById(R.id.curve_button).getVisibility());
    }
}
