/*
 * These tests cover the camera screen's overlay widgets: the focus ruler, ISO wheel, focal
 * selector, AF text, noise slider dialog, shadow preset sheet, white-balance toggles, button looks
 * and the first-run screen. Views are driven by synthetic touch streams from drag, by clicks, or
 * by calling their listeners directly. Results are then checked through stored preferences, the
 * day's log file, the capture pipeline's report or the intents of started activities. Preferences
 * are set before startCamera, and a second startCamera call shows what a new screen builds from
 * the stored state.
 */
package com.lanlaren.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Utils.Pref;
import com.lanlaren.HostTest;
import com.lanlaren.R;
import com.lanlaren.asv.CircleProgressView;
import com.lanlaren.asv.ShadowRulerView;
import com.lanlaren.asv.WB;
import com.lanlaren.asv.WBModel;
import com.lanlaren.asv.WBSqua;
import com.lanlaren.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OverlayTest extends HostTest {
    /**
     * Sends one down, five evenly spaced moves 10 ms apart and an up at 60 ms, all with one
     * downTime. From x 200 to x 60 the moves land at 172, 144, 116, 88 and 60, so the up adds no
     * further distance.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void theManualFocusRulerTapsTheScreenCentre() throws IOException {
        Pref.setMenuValue("pref_manual_focus_enabled", 1);
        Activity camera = startCamera();
        View focus = camera.findViewById(R.id.focus_view);
        assertEquals(View.VISIBLE, focus.getVisibility());
        ShadowRulerView ruler = (ShadowRulerView) focus.findViewWithTag("agc_ruler");
        drag(ruler, 200, 20, 60, 20);
        // The log file name carries today's date as yyyyMMdd, resolved through HostTest's agcFile.
        String log = new String(Files.readAllBytes(agcFile("logs/log_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt").toPath()));
        // (?s) lets .* cross newlines, so the tap line may be anywhere in the log. Only digits are
        // required for the two coordinates.
        assertTrue(log, log.matches("(?s).* D TouchPoint input tap \\d+ \\d+\n.*"));
    }

    @Test
    public void theManualFocusRulerIsHiddenWhenOff() {
        // With the manual focus preference off, the view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, startCamera().findViewById(R.id.focus_view).getVisibility());
    }

    @Test
    public void theNextShotTakesTheIsoPickedOnTheWheel() throws Exception {
        Pref.setMenuValue("pref_pro_key", 1);
        RotSeek wheel = startCamera().findViewById(R.id.iso_wheel);
        // Without a wheel pick, a 10 ms frame at ISO 100 is reported as "10.0 ms x 1.0 x 1.0".
        assertEquals("10.0 ms x 1.0 x 1.0", shoot().report.get("desired"));
        // Index 4 shows "400", so the wheel's index and its label differ.
        wheel.setProgress(4, true);
        assertEquals("400", wheel.GetCurrentString());
        // Picking 400 turns the second factor from 1.0 to 4.0, while the exposure time is
        // unchanged.
        assertEquals("10.0 ms x 4.0 x 1.0", shoot().report.get("desired"));

        // a new list after layout, dragged to either end, stays within it
        wheel.layout(0, 0, 100, 800);
        // Three labels replace the ISO list after layout has given the wheel 800 px of height.
        wheel.SetStringValues(new String[]{"A", "B", "C"});
        wheel.setProgress(0, false);
        // end -1 drags 1000 px up and end 1 drags 1000 px down (100 moves of 10 px). Either way
        // the label must settle on A or C, an end of the list, and never leave its range.
        for (int end : new int[]{-1, 1}) {
            long t = SystemClock.uptimeMillis();
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
            for (int i = 1; i <= 100; i++)
                wheel.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, 400 + end * i * 10, 0));
            assertTrue(wheel.GetCurrentString().matches("[AC]"));
        }
    }

    /** One shot through the host's pipeline: ISO 100 at 1/100 s. */
    private static unnamed.CapturePipeline shoot() throws Exception {
        // The one-element array lets the callback lambda hand its result out, since a lambda can
        // capture only effectively final locals.
        unnamed.CapturePipeline[] shot = new unnamed.CapturePipeline[1];
        // 10_000_000 ns is the 10 ms exposure that the report shows as "10.0 ms".
        unnamed.CapturePipeline.shoot(RuntimeEnvironment.getApplication(), unnamed.CapturePipeline.frame(100, 10_000_000L, 2.5f), s -> shot[0] = s);
        // Idling lets the callback run. Without it, shot[0] would still be null when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return shot[0];
    }

    @Test
    public void theFocalSelectorKeepsOneChoice() {
        FocalControl focal = startCamera().findViewById(R.id.focal_control);
        // The first button starts checked. After index 2 is clicked, the loop requires that only
        // index 2 is checked.
        assertTrue(focal.buttons.get(0).isChecked());
        focal.buttons.get(2).performClick();
        assertEquals(2, focal.selectedIndex);
        for (int i = 0; i < focal.buttons.size(); i++) assertEquals(i == 2, focal.buttons.get(i).isChecked());
    }

    @Test
    public void theAfTextShowsWhenEnabled() {
        Pref.setMenuValue("pref_show_af_data_key", 1);
        InfoView info = startCamera().findViewById(R.id.info_view);
        assertEquals(View.VISIBLE, info.getVisibility());
        // show is static. Its text reaches the view once the main looper idles.
        InfoView.show("AF FOCUSED 0.45m");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AF FOCUSED 0.45m", ((TextView) info.getChildAt(0)).getText().toString());
        Pref.setMenuValue("pref_show_af_data_key", 0);
        // A screen started after the preference is turned off hides the view with GONE.
        assertEquals(View.GONE, startCamera().findViewById(R.id.info_view).getVisibility());
    }

    /** Opens the noise sliders on the camera screen; the spatial-a row, laid out. */
    private static View sliderRow(Activity camera) {
        // The dialog's list has thirteen rows, and row 5 is the spatial-a row, whose hint shows
        // its key name.
        camera.findViewById(R.id.noise_sliders).performClick();
        com.lanlaren.widget.recyclerview.AgcRecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        assertEquals(13, list.getAdapter().getCount());
        // getView with a null row builds a detached view, so its layout is set by hand before
        // touches reach it.
        View row = list.getAdapter().getView(5, null, list);
        row.layout(0, 0, 400, 80);
        assertEquals("lib_spatial_a_key", ((TextView) row.findViewById(R.id.tv_value_hint)).getText().toString());
        // The bar spans 400 px and is 32 px tall. A touch at y 16 therefore falls mid-height in
        // the bar's own coordinates.
        row.findViewById(R.id.agc_csb).layout(0, 40, 400, 72);
        return row;
    }

    @Test
    public void theSliderDialogShowsCorrectedValuesAndStoresOnSave() {
        Activity camera = startCamera();
        View row = sliderRow(camera);
        CenterSeekBar bar = row.findViewById(R.id.agc_csb);
        // The drag goes from the middle (200 of 400) to 300, right of centre, which gives a
        // positive progress.
        drag(bar, 200, 16, 300, 16);
        // The value text shows the progress as a float string.
        assertEquals(String.valueOf((float) bar.getProgress()), ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
        assertTrue(bar.getProgress() > 0);
        // Cancel stores nothing, so the key reads back as the null default.
        ShadowDialog.getLatestDialog().findViewById(R.id.agc_cancel).performClick();
        assertEquals(null, SpUtils.getInstace(RuntimeEnvironment.getApplication()).getString("lib_spatial_a_key", null));

        bar = sliderRow(camera).findViewById(R.id.agc_csb);
        // Because cancel stored nothing, the reopened bar starts again at 0.
        assertEquals(0, bar.getProgress(), 0);
        drag(bar, 200, 16, 300, 16);
        ShadowDialog.getLatestDialog().findViewById(R.id.agc_save).performClick();
        // Save stores the progress as its String.valueOf text.
        assertEquals(String.valueOf(bar.getProgress()), SpUtils.getInstace(RuntimeEnvironment.getApplication()).getString("lib_spatial_a_key", null));

        // a dialog left open on a screen that is gone: the next screen opens its own, from the stored value
        sliderRow(camera);
        Dialog left = ShadowDialog.getLatestDialog();
        CenterSeekBar again = sliderRow(startCamera()).findViewById(R.id.agc_csb);
        // Reference inequality shows that the new screen opened its own dialog instead of reusing
        // the one left open.
        assertFalse(left == ShadowDialog.getLatestDialog());
        // The new bar starts at the saved progress.
        assertEquals(bar.getProgress(), again.getProgress(), 0);
    }

    @Test
    public void theShadowSheetEditsTheChosenPreset() {
        startCamera().findViewById(R.id.shadows_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Idling lets the sheet fill its preset row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) ((ViewGroup) sheet.findViewById(R.id.agc_list_view)).getChildAt(0);
        // The row holds five presets.
        assertEquals(5, row.getChildCount());
        // the middle preset starts marked; the first pick moves the ring
        assertTrue(((CircleProgressView) row.getChildAt(2).findViewById(R.id.circle_view)).getProgress() > 0);
        row.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is fetched again after each change, since the list may rebuild its child views.
        row = (ViewGroup) ((ViewGroup) sheet.findViewById(R.id.agc_list_view)).getChildAt(0);
        assertTrue(((CircleProgressView) row.getChildAt(0).findViewById(R.id.circle_view)).getProgress() > 0);
        assertEquals(0, ((CircleProgressView) row.getChildAt(2).findViewById(R.id.circle_view)).getProgress(), 0);
        ShadowRulerView ruler = sheet.findViewById(R.id.agc_agc_ruler);
        // The ruler is laid out 600 px wide, so the drag from 300 to 100 moves 200 px left.
        ruler.layout(0, 0, 600, 60);
        drag(ruler, 300, 30, 100, 30);
        row = (ViewGroup) ((ViewGroup) sheet.findViewById(R.id.agc_list_view)).getChildAt(0);
        TextView value = row.getChildAt(0).findViewById(R.id.agc_tv_thumb);
        // The chosen preset's value text is now visible and no longer reads "30.0".
        assertEquals(View.VISIBLE, value.getVisibility());
        assertFalse(value.getText().toString().equals("30.0"));
        // where the finger lifts, the value stays as the last move left it
        java.util.List<Float> values = new java.util.ArrayList<>();
        // The listener records every value the ruler reports during the next drag.
        ruler.setOnValueChangeListener(values::add);
        drag(ruler, 300, 30, 200, 30);
        assertEquals(values.get(values.size() - 2), values.get(values.size() - 1));
    }

    @Test
    public void eachButtonShowsAShapeAndAWord() {
        Activity camera = startCamera();
        PatchButton patch = camera.findViewById(R.id.patch_button);
        // The button's background is an InsetDrawable, the same shape OptionButtonTest's icon
        // helper unwraps. At start the labels read "Off" and "Disable".
        assertTrue(patch.getBackground() instanceof android.graphics.drawable.InsetDrawable);
        assertEquals("Off", patch.getText().toString());
        assertEquals("Disable", ((TextView) camera.findViewById(R.id.hdr_button)).getText().toString());
        android.widget.ImageButton flip = camera.findViewById(R.id.camera_switch_button);
        // The flip button's image comes from an animation drawable resource.
        assertEquals(R.drawable.front_back_switch_button_animation, shadowOf(flip.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theWhiteBalanceTogglesShowTypeAndState() {
        Activity camera = startCamera();
        WB wb = camera.findViewById(R.id.wb);
        WBModel model = new WBModel();
        model.wbType = WB.WBType.KAHUI;
        model.isChecked = true;
        wb.setWBModel(model);
        // A checked KAHUI model shows agc_huika_lb, and unchecking it switches to agc_huika_lw.
        assertEquals(R.drawable.agc_huika_lb, shadowOf(wb.getBackground()).getCreatedFromResId());
        wb.setWbChecked(false);
        assertEquals(R.drawable.agc_huika_lw, shadowOf(wb.getBackground()).getCreatedFromResId());
        // The same model object is reused: its type is changed to INITN before the square receives
        // it.
        WBSqua square = camera.findViewById(R.id.wb_squa);
        model.wbType = WB.WBType.INITN;
        square.setWBModel(model);
        assertEquals(R.drawable.agc_m, shadowOf(square.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theFirstRunScreenShowsOnceAndItsButtonsOpenTheirLinks() {
        Activity camera = startCamera();
        // The first-run view is found by its type among the viewfinder's children. If it is
        // absent, first stays null and the click loop throws.
        FirstRunEducationView first = null;
        ViewGroup viewfinder = camera.findViewById(R.id.viewfinder);
        for (int i = 0; i < viewfinder.getChildCount(); i++)
            if (viewfinder.getChildAt(i) instanceof FirstRunEducationView) first = (FirstRunEducationView) viewfinder.getChildAt(i);
        // The two arrays pair up by index. The first two buttons open the same link.
        int[] buttons = {R.id.banner, R.id.gcam_tools_btn, R.id.donate_btn, R.id.telegram_btn, R.id.telegram_photography_btn};
        String[] links = {"https://feed.example/post/2", "https://feed.example/post/2", "https://download.example",
                "https://feed.example/post/1", "https://chat.example/photography"};
        // Each click must start an ACTION_VIEW intent carrying its link.
        for (int i = 0; i < buttons.length; i++) {
            first.findViewById(buttons[i]).performClick();
            Intent link = shadowOf(camera).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
        // A second screen has no first-run view, so having seen it is remembered across screens.
        ViewGroup again = startCamera().findViewById(R.id.viewfinder);
        for (int i = 0; i < again.getChildCount(); i++) assertFalse(again.getChildAt(i) instanceof FirstRunEducationView);
    }
}
