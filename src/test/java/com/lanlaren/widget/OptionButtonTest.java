/*
 * These tests cover the camera screen's option buttons. Each test starts the camera through
 * HostTest, opens a button's popup grid, and picks or long-presses an item. It then checks the
 * stored preferences, the button's icon and checked state, and any activity launch or dialog that
 * follows. The helpers run in a fixed order: button sets two menu values and starts the camera,
 * popup clicks the button and takes the newest popup window's grid, and pick clicks a row that the
 * adapter builds anew. Results are read back through Pref, so each assertion checks what the
 * widgets stored.
 */
package com.lanlaren.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.InsetDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.Globals;
import com.Utils.Pref;
import com.lanlaren.HostTest;
import com.lanlaren.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OptionButtonTest extends HostTest {
    /**
     * Set by button(), so a test can fetch sibling buttons from the same screen and read the
     * activities that screen launched.
     */
    private Activity camera;

    private <T extends OptionButton> T button(int id) {
        // The values are written before startCamera so that the screen is built with them in
        // place.
        Pref.setMenuValue("pref_show_cct_button_key", 1);
        Pref.setMenuValue("pref_saperture_key", 1);
        camera = startCamera();
        // The generic return lets each test assign the view to its own button subclass without a
        // cast. A wrong id fails with a ClassCastException at that assignment.
        return camera.findViewById(id);
    }

    /** Opens the button's popup and answers its grid. */
    private static GridView popup(OptionButton button) {
        button.performClick();
        // The newest popup window is taken, so this works only if performClick shows the popup at
        // once.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // The grid is found by its tag, not its id. The cast fails if that tag is on another kind
        // of view.
        return (GridView) window.getContentView().findViewWithTag("agc_list_view");
    }

    private static void pick(GridView grid, int position) {
        // A new row view is built from the adapter for each pick. The position is passed as both
        // position and id, so pick(grid, 1) reaches any listener as position 1 with id 1.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static int icon(OptionButton button) {
        // The button's background must be an InsetDrawable. The shadow of the inner drawable
        // reports the resource it was made from, so icons are compared as R.drawable ids.
        return shadowOf(((InsetDrawable) button.getBackground()).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aProfilePickIsStoredAndRestartsTheCamera() {
        PatchButton patch = button(R.id.patch_button);
        GridView grid = popup(patch);
        // The titles are one-based while the positions are zero-based: position 1 reads "Profile
        // 2".
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("Profile 2", ((OptionButton.OptionButtonItem) grid.getAdapter().getItem(1)).title);
        // endsProcess, from HostTest, must see the pick end the process. The stored values are
        // read after it returns.
        assertTrue(endsProcess(() -> pick(grid, 1)));
        // One pick at position 1 writes "4" to lib_patch_profile_key and "1" to
        // patch_profile_key_0, so the two keys hold different numbers for it.
        assertEquals("4", Pref.getStringValue("lib_patch_profile_key"));
        assertEquals("1", Pref.getStringValue("patch_profile_key_0"));
        assertTrue(patch.isChecked());
        assertEquals(R.drawable.agc_patch_profile_2, icon(patch));
        // The next started activity is the camera's main activity, so the pick also relaunches the
        // camera.
        assertEquals("com.google.android.apps.camera.legacy.app.activity.main.CameraActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noProfilePickWhileHdrPlusRuns() {
        GridView grid = popup(button(R.id.patch_button));
        // The flag is raised only once the popup is open. It is cleared in finally so that a
        // failing pick cannot leave it at 1 for later tests.
        Globals.sHdr_process = 1;
        try {
            pick(grid, 2);
        } finally {
            Globals.sHdr_process = 0;
        }
        // Idling the main looper runs the queued work before the toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HDR+ is still processing", ShadowToast.getTextOfLatestToast());
        // The key stays empty, which shows the pick was refused, not stored.
        assertEquals("", Pref.getStringValue("lib_patch_profile_key"));
    }

    @Test
    public void theProfileSettingsOpenFromTheQuickButtonAndALongPress() {
        PatchButton patch = button(R.id.patch_button);
        GridView grid = popup(patch);
        // The long-click listener is called directly, with a freshly built row at position 2.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent profile = shadowOf(camera).getNextStartedActivity();
        assertEquals("lib_group_default_key", profile.getStringExtra("pref_screen_extra"));
        // Long-pressing position 2 sends profile id "2" and stores "5". Together with the earlier
        // pick (position 1 stored "4"), the stored value runs three above the position.
        assertEquals("2", profile.getStringExtra("pref_profile_id"));
        assertEquals("5", Pref.getStringValue("lib_patch_profile_key"));

        // A second popup is opened, so the quick settings button is looked up in the newest
        // window.
        popup(patch);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag("agc_quick_settings_btn").performClick();
        Intent quick = shadowOf(camera).getNextStartedActivity();
        assertEquals("lib_group_global_key", quick.getStringExtra("pref_screen_extra"));
        // Opening the quick settings also dismisses the popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void hdrnetAwbAndApertureStoreTheirPick() {
        HdrButton hdr = button(R.id.hdr_button);
        // Like the profile pick, the hdr pick must end the process.
        assertTrue(endsProcess(() -> pick(popup(hdr), 1)));
        assertTrue(Pref.getBooleanValue("hdrnet_enabled", false));
        assertEquals(R.drawable.agc_hdrnet, icon(hdr));

        // The awb and aperture buttons sit on the same screen, so they are fetched from the stored
        // camera without a restart.
        AwbButton awb = camera.findViewById(R.id.awb_button);
        pick(popup(awb), 1);
        assertTrue(Pref.getBooleanValue("pref_awb_switch_key", false));

        ApertureButton aperture = camera.findViewById(R.id.aperture_button);
        pick(popup(aperture), 1);
        assertEquals("1", Pref.getStringValue("pref_aperture_key"));
        // After the looper runs, the aperture pick leaves the activity either recreating or
        // finished, so either state passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isChangingConfigurations() || camera.isDestroyed());
    }

    @Test
    public void theShotModeShowsOrHidesHdrnetAndAwb() {
        View hdr = button(R.id.hdr_button), awb = camera.findViewById(R.id.awb_button);
        // A mode change shows on the views only after the main looper idles.
        Globals.setSMode("VIDEO");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hdr.getVisibility());
        assertEquals(View.GONE, awb.getVisibility());
        // Video hides both buttons, while night mode hides only hdr.
        Globals.setSMode("NIGHT_SIGHT");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hdr.getVisibility());
        assertEquals(View.VISIBLE, awb.getVisibility());
    }

    @Test
    public void theColourMatrixStoresItsSwitchAndTheEditedValues() {
        // Profile 3 is stored before the screen starts, yet the keys checked below all end in
        // p0_0.
        Pref.setMenuValue("lib_patch_profile_key", 3);
        ColorButton color = button(R.id.color_button);
        pick(popup(color), 1);
        // Picking item 1 opens an AlertDialog, which is taken as the newest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Switch) dialog.findViewById(R.id.sw_enable)).setChecked(true);
        // Toggling the switch stores "1" at once, before any dialog button is pressed.
        assertEquals("1", Pref.getStringValue("lib_enable_cct_key_p0_0"));
        assertTrue(color.isChecked());

        // The value rows live in a grid inside the dialog's custom view container, found by the
        // same tag as the popups.
        GridView grid = (GridView) dialog.findViewById(android.R.id.custom).findViewWithTag("agc_list_view");
        View rr = grid.getAdapter().getView(0, null, grid);
        assertEquals("R to R", ((TextView) rr.findViewById(R.id.input_label)).getText().toString());
        ((EditText) rr.findViewById(R.id.input_text)).setText("1.5");
        // a row built again shows the pending edit
        assertEquals("1.5", ((EditText) grid.getAdapter().getView(0, null, grid).findViewById(R.id.input_text)).getText().toString());
        // Only the positive button writes the edited values. The gg row was never edited, so its
        // key is never written, as the contains check shows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.5", Pref.getStringValue("lib_rr_key_p0_0"));
        assertFalse(Pref.getAppSharedPreferences().contains("lib_gg_key_p0_0"));
    }

    @Test
    public void theColourMixerStoresAndResetsEachColour() {
        com.lanlaren.widget.colorbar.Button mix = button(R.id.color_mix_button);
        pick(popup(mix), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing blue and then reset stores saturation 1.0 and hue 0.0 for blue.
        dialog.findViewById(R.id.color_blue).performClick();
        dialog.findViewById(R.id.agc_color_reset).performClick();
        assertEquals("1.0", Pref.getStringValue("pref_satcct_b_key_0"));
        assertEquals("0.0", Pref.getStringValue("pref_b_hue_key_0"));
        // The stored hue is changed outside the dialog. Switching to green and back to blue then
        // shows 12 on the bar, so the bar reloads its values from the preferences on each colour
        // change.
        Pref.setMenuValue("pref_b_hue_key_0", 12f);
        dialog.findViewById(R.id.color_green).performClick();
        dialog.findViewById(R.id.color_blue).performClick();
        View bar = dialog.findViewById(R.id.agc_color_slider_bar);
        // mHueValue is read by reflection, so renaming the field breaks this line.
        assertEquals(12f, (float) ReflectionHelpers.getField(bar, "mHueValue"), 0);
        // Done saves the bar's values for its colour
        ReflectionHelpers.callInstanceMethod(bar, "setBarColor", ClassParameter.from(int.class, 2), ClassParameter.from(float.class, 20f),
                ClassParameter.from(float.class, 1.2f), ClassParameter.from(float.class, 1f));
        // a new layout pass keeps them
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Done stores the bar's hue 20 and saturation 1.2 under blue's keys, then closes the
        // dialog.
        dialog.findViewById(R.id.agc_color_mix_tv_done).performClick();
        assertEquals("20.0", Pref.getStringValue("pref_b_hue_key_0"));
        assertEquals("1.2", Pref.getStringValue("pref_satcct_b_key_0"));
        assertFalse(dialog.isShowing());
    }
}
