/*
 * Robolectric tests for the camera switch button. Each test stores the switch position, starts the
 * camera through start, and then clicks the button, picks from a lens list or long-presses it.
 * With position "right" the lens list sits in the viewfinder; with "bottom" that view is gone and
 * a click opens a popup list instead. Results are read from Lens.getAuxKey, the preferences, the
 * ShadowAgc state map and the next activity the application started, which restart returns.
 */
package com.lanlaren.asv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.Utils.Lens;
import com.Utils.Pref;
import com.lanlaren.HostTest;
import com.lanlaren.R;

import go.agc.ShadowAgc;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class CameraSwitchTest extends HostTest {
    /**
     * Replaced by every start call, so a test that starts twice reads views from the latest
     * activity.
     */
    private Activity camera;

    /**
     * The position is stored before startCamera, so the new activity is built with it; returns
     * that activity's switch button.
     */
    private CameraSwitchButton start(String position) {
        Pref.setMenuValue("pref_camera_switch_position_key", position);
        camera = startCamera();
        return camera.findViewById(R.id.camera_switch_button);
    }

    /**
     * Takes the next intent from the application's started-activity queue, so each call consumes
     * one; null means nothing was started.
     */
    private static Intent restart() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void withTheLensListInTheViewfinderTheButtonSwitchesFacing() {
        CameraSwitchButton button = start("right");
        // The first click flips to the front lens: aux key 1, the process ends, and the restart
        // intent asks for the front camera.
        assertTrue(endsProcess(button::performClick));
        assertEquals(1, Lens.getAuxKey());
        assertTrue(restart().getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false));

        // without the restart setting the profile is patched in place
        Pref.setMenuValue("pref_switch_front_restart_key", 0);
        // Profile 1 is the value ShadowAgc must then record under patch_profile.
        Pref.setMenuValue("lib_patch_profile_key", 1);
        // This click goes back to aux 0 without ending the process.
        assertFalse(endsProcess(button::performClick));
        assertEquals(0, Lens.getAuxKey());
        assertEquals("1", ShadowAgc.state.get("patch_profile"));
    }

    @Test
    public void elsewhereItOpensTheLensPopup() {
        CameraSwitchButton button = start("bottom");
        // At the bottom the viewfinder list is gone, and the button shows the current lens label
        // with an x suffix.
        assertEquals(View.GONE, camera.findViewById(R.id.camera_switch_view).getVisibility());
        assertEquals("1.0x", ReflectionHelpers.getField(button, "text"));
        button.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lenses = (ListView) popup.getContentView().findViewWithTag("agc_multiple_list_view");
        // The popup lists three lenses; the first item's text is 0.5, without the x the button
        // adds.
        assertEquals(3, lenses.getAdapter().getCount());
        assertEquals("0.5", ((CameraMultipleModel) lenses.getAdapter().getItem(0)).text);

        // a back lens restarts the camera with it
        assertTrue(endsProcess(() -> shadowOf(lenses).performItemClick(0)));
        // Item 0 maps to aux key 2 here, and the restart keeps the back camera.
        assertEquals(2, Lens.getAuxKey());
        assertFalse(restart().getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false));
        // A fresh start reads the stored lens back, so the label becomes 0.5x.
        assertEquals("0.5x", ReflectionHelpers.getField(start("bottom"), "text"));
    }

    @Test
    public void aFrontPickWithoutRestartPatchesAndShowsTheFlipIcon() {
        Pref.setMenuValue("pref_switch_front_restart_key", 0);
        start("bottom").performClick(); // a popup left open on a screen that is gone
        // getLatestPopupWindow below must then come from this second screen's click, not from the
        // stale popup.
        CameraSwitchButton button = start("bottom");
        boolean[] hostHeard = {false};
        // Replacing the click listener must not stop the popup from opening, and the host's
        // listener is still heard.
        button.setOnClickListener(v -> hostHeard[0] = true);
        button.performClick();
        ListView lenses = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewWithTag("agc_multiple_list_view");
        // Item 2 is the front lens: aux 1, no process end and no restart, the label is cleared and
        // the flip icon drawn.
        assertFalse(endsProcess(() -> shadowOf(lenses).performItemClick(2)));
        assertEquals(1, Lens.getAuxKey());
        assertTrue(hostHeard[0]);
        assertEquals("", ReflectionHelpers.getField(button, "text"));
        assertEquals(R.drawable.agc_flip, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertNull(restart());
    }

    @Test
    public void theViewfinderListSwitchesLensAndAgainTogglesUpscaling() {
        start("right");
        ListView lenses = (ListView) camera.findViewById(R.id.camera_switch_view).findViewWithTag("agc_multiple_list_view");
        // The viewfinder list has two items, one fewer than the popup.
        assertEquals(2, lenses.getAdapter().getCount());
        assertTrue(endsProcess(() -> shadowOf(lenses).performItemClick(0)));
        assertEquals(2, Lens.getAuxKey());
        // the lens in use, picked again
        start("right");
        ListView again = (ListView) camera.findViewById(R.id.camera_switch_view).findViewWithTag("agc_multiple_list_view");
        // Picking the lens already in use does not restart; it sets the upscaling preference to 1
        // instead.
        assertFalse(endsProcess(() -> shadowOf(again).performItemClick(0)));
        assertEquals("1", Pref.getStringValue("pref_upscaling_key"));
    }

    @Test
    public void aLongPressOpensTheChosenLensSettings() {
        CameraSwitchButton button = start("right");
        // With profile 4 and lens 0 the long press opens the default lens group, with profile and
        // lens ids passed as string extras.
        Pref.setMenuValue("lib_patch_profile_key", 4);
        assertTrue(button.performLongClick());
        Intent profile = shadowOf(camera).getNextStartedActivity();
        assertEquals("lib_group_default_key", profile.getStringExtra("pref_screen_extra"));
        assertEquals("1", profile.getStringExtra("pref_profile_id"));
        assertEquals("0", profile.getStringExtra("pref_lens_id"));

        // Profile 1 opens the global group, and no lens id is passed.
        Pref.setMenuValue("lib_patch_profile_key", 1);
        button.performLongClick();
        Intent global = shadowOf(camera).getNextStartedActivity();
        assertEquals("lib_group_global_key", global.getStringExtra("pref_screen_extra"));
        assertNull(global.getStringExtra("pref_lens_id"));

        // With the long action set to none the press is not consumed and no activity starts.
        Pref.setMenuValue("pref_switch_long_action_key", "none");
        assertFalse(button.performLongClick());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void theLongPressOpensTheNoiseColourAndAwbScreens() {
        CameraSwitchButton button = start("right");
        // Each row holds the long-action value, the preference key on the screen it opens, and the
        // value to set there.
        String[][] screens = {{"noise_model_screen", "pref_noise_model_key_0", "1"}, {"color_settings_screen", "rr_key_0", "1.5"},
                {"color_settings_awb_key", "pref_awb_switch_key_0", "1"}};
        for (String[] screen : screens) {
            Pref.setMenuValue("pref_switch_long_action_key", screen[0]);
            assertTrue(button.performLongClick());
            android.preference.Preference row = openSettings(shadowOf(camera).getNextStartedActivity()).findPreference(screen[1]);
            // List rows take setValue; every other row here is treated as an edit-text row.
            if (row instanceof android.preference.ListPreference) ((android.preference.ListPreference) row).setValue(screen[2]);
            else ((android.preference.EditTextPreference) row).setText(screen[2]);
        }
        // Reads the settings back through the code that uses them: the selector, given no pairs,
        // picks model 1, the manual transform starts with 1.5 and AWB reads as open.
        com.lanlaren.NoiseModels.NoiseModelSelector(new android.util.Pair[0]);
        assertEquals(1, com.lanlaren.NoiseModels.noiseModelID);
        assertEquals("1.5", com.lanlaren.ColorTransform.ManualColorTransform()[0]);
        assertTrue(unnamed.AGC.isOpenAWB());
    }
}
