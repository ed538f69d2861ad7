/*
 * These tests cover the watermark settings dialog reached from the watermark preference screen:
 * tab choice, per-type check boxes and background radio buttons, the custom-text editor and the
 * about screen. start runs before each test, starting the camera and opening the settings fragment
 * for pref_watermark_key. open then fires the settings row's listener and takes the newest dialog,
 * so it depends on settings already being set. Choices are checked through Pref and by reopening
 * the dialog, which shows what a fresh dialog restores.
 */
package com.lanlaren.widget.dialog.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Utils.Pref;
import com.lanlaren.HostTest;
import com.lanlaren.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WatermarkTest extends HostTest {
    private PreferenceFragment settings;

    @Before
    public void start() {
        startCamera();
        // openSettings comes from HostTest and is given the screen key with two null arguments.
        settings = openSettings("pref_watermark_key", null, null);
    }

    /** Opens the dialog from the watermark screen's row, as the user does. */
    private WatermarkSettingDialog open() {
        android.preference.Preference row = settings.findPreference("pref_watermark_setting_key");
        // The row's click listener is called directly instead of clicking a list item.
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        return (WatermarkSettingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theTabsChooseTheTypeAndEachTypeKeepsItsChoices() {
        WatermarkSettingDialog dialog = open();
        // The type starts as "0".
        assertEquals("0", Pref.getStringValue(WatermarkSettingDialog.pref_watermark_type_key));
        // The art tab stores "2" and shows only the art item, hiding the leica one.
        dialog.findViewById(R.id.tv_art).performClick();
        assertEquals("2", Pref.getStringValue(WatermarkSettingDialog.pref_watermark_type_key));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.item_art).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.item_leica).getVisibility());

        View art = dialog.findViewById(R.id.item_art);
        // After clicking the time row, the art item's cb_time is unchecked and its rl_spring is
        // GONE.
        art.findViewById(R.id.rl_time).performClick();
        assertFalse(((CheckBox) art.findViewById(R.id.cb_time)).isChecked());
        assertEquals(View.GONE, art.findViewById(R.id.rl_spring).getVisibility());
        View leica = dialog.findViewById(R.id.item_leica);
        // rb_spring02 in the leica item stores "6" under the background key.
        leica.findViewById(R.id.rb_spring02).performClick();
        assertEquals("6", Pref.getStringValue(WatermarkSettingItem.pref_watermark_bg_key));
        // Back closes the dialog, and the next open builds a new one from the stored choices.
        dialog.findViewById(R.id.iv_back).performClick();

        // The reopened dialog keeps the art tab selected with its time box off and model box on.
        // The leica time box stays on, so each type keeps its own boxes.
        WatermarkSettingDialog again = open();
        assertTrue(again.findViewById(R.id.tv_art).isSelected());
        assertFalse(again.findViewById(R.id.tv_leica).isSelected());
        View artAgain = again.findViewById(R.id.item_art);
        assertFalse(((CheckBox) artAgain.findViewById(R.id.cb_time)).isChecked());
        assertTrue(((CheckBox) artAgain.findViewById(R.id.cb_model)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.item_leica).findViewById(R.id.cb_time)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.item_leica).findViewById(R.id.rb_spring02)).isChecked());
    }

    @Test
    public void theCustomTextIsStoredAndTheRowFollowsIt() {
        WatermarkSettingDialog dialog = open();
        View leica = dialog.findViewById(R.id.item_leica);
        // rl_custom starts CustomWatermarkActivity through the settings activity. The editor is
        // then built from that same intent.
        leica.findViewById(R.id.rl_custom).performClick();
        Intent edit = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(CustomWatermarkActivity.class.getName(), edit.getComponent().getClassName());
        CustomWatermarkActivity custom = Robolectric.buildActivity(CustomWatermarkActivity.class, edit).setup().get();
        ((EditText) custom.findViewById(R.id.et_watermark)).setText("  Shot on AGC ");
        // The typed text has spaces at both ends, but both the stored title and the row's label
        // come out trimmed to "Shot on AGC".
        custom.findViewById(R.id.iv_confirm).performClick();
        assertTrue(custom.isFinishing());
        // Idling lets any queued update reach the row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shot on AGC", Pref.getStringValue(WatermarkSettingItem.pref_watermark_title_key));
        assertEquals("Shot on AGC", ((TextView) leica.findViewById(R.id.tv_custom)).getText().toString());

        // back leaves the text as it was
        CustomWatermarkActivity cancelled = Robolectric.buildActivity(CustomWatermarkActivity.class, edit).setup().get();
        ((EditText) cancelled.findViewById(R.id.et_watermark)).setText("other");
        // Back leaves the editor without storing "other".
        cancelled.findViewById(R.id.iv_back).performClick();
        assertEquals("Shot on AGC", Pref.getStringValue(WatermarkSettingItem.pref_watermark_title_key));
    }

    @Test
    public void theInfoButtonOpensTheAboutScreen() {
        open().findViewById(R.id.iv_info).performClick();
        // The about intent is read from the application's shadow, not the settings activity's.
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutWatermarkActivity.class.getName(), about.getComponent().getClassName());
        AboutWatermarkActivity page = Robolectric.buildActivity(AboutWatermarkActivity.class, about).setup().get();
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
