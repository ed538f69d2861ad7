/*
 * Covers the two floating debug windows that the host's camera screen can show: a focus overlay
 * that prints capture metadata, and a log button with a history popup. Both are enabled through
 * preferences before the activity starts, and each keeps one window per activity in
 * floatWindowHashMap. Log lines and metadata reach the windows through the main looper, so each
 * step idles it before reading the views.
 */
package com.lanlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.Face;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Globals;
import com.Utils.Pref;

import org.junit.Test;

import unnamed.CaptureResultReader;

public class DebugTest extends HostTest {
    private Activity startWithOverlays() {
        // The settings are read when the camera screen starts, so they are set before startCamera;
        // idling then lets the windows attach.
        Pref.setMenuValue("pref_show_debug_data_key", 1);
        Pref.setMenuValue("pref_show_debug_button_key", 1);
        Activity activity = startCamera();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void focusDataShowsTheFrameMetadata() {
        Activity activity = startWithOverlays();
        CaptureResultReader result = new CaptureResultReader()
                .set(CaptureResult.CONTROL_AF_MODE, CaptureResult.CONTROL_AF_MODE_AUTO)
                .set(CaptureResult.LENS_FOCUS_DISTANCE, 2.5f)
                .set(CaptureResult.SENSOR_EXPOSURE_TIME, 4_000_000L)
                .set(CaptureResult.SENSOR_SENSITIVITY, 400)
                .set(CaptureResult.STATISTICS_FACES, new Face[0]);
        // 4,000,000 ns of exposure is 4 ms, printed as 1/250s; the AF mode shows both its name and
        // its number.
        Globals.metadataValue(result);
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = Debug.focusView.floatWindowHashMap.get(activity).getContentView();
        String text = ((TextView) overlay.findViewWithTag("agc_tv_log")).getText().toString();
        assertTrue(text, text.contains("AF_MODE : AUTO(1)") && text.contains("EXPOSURE_TIME : 1/250s") && text.contains("ISO : 400"));
    }

    @Test
    public void theLogButtonKeepsAHistoryToCopyAndClear() {
        Activity activity = startWithOverlays();
        View button = Debug.debugView.floatWindowHashMap.get(activity).getContentView();
        assertEquals(View.VISIBLE, button.findViewWithTag("agc_iv_overlay").getVisibility());
        Log.w("lens", "switched");
        shadowOf(Looper.getMainLooper()).idle();
        // Each history line ends with the level letter, the tag and the message.
        assertTrue(Debug.debugView.logs.get(0), Debug.debugView.logs.get(0).endsWith(" W lens switched"));

        button.performClick();
        assertTrue(Debug.debugView.popupWindow.isShowing());
        View popup = Debug.debugView.popupWindow.getContentView();
        ListView list = popup.findViewById(R.id.agc_fw_list_view);
        // A long press on row 0 copies that row's text to the clipboard.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        android.content.ClipboardManager clipboard = activity.getSystemService(android.content.ClipboardManager.class);
        assertEquals(Debug.debugView.logs.get(0), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        popup.findViewById(R.id.agc_fw_btn_clear).performClick();
        // Clearing replaces the whole history with a single marker line.
        assertEquals(java.util.List.of("clear log."), Debug.debugView.logs);
        // a line logged while the history is open shows in it
        Log.w("lens", "again");
        shadowOf(Looper.getMainLooper()).idle();
        // The new line joins the marker, so the open list holds 2 rows without reopening.
        assertEquals(2, list.getCount());

        // a long press shows the log text instead of the button, in every window
        View other = Debug.debugView.floatWindowHashMap.get(startWithOverlays()).getContentView();
        button.performLongClick();
        for (View window : new View[]{button, other}) {
            assertEquals(View.VISIBLE, window.findViewWithTag("agc_tv_log").getVisibility());
            assertEquals(View.GONE, window.findViewWithTag("agc_iv_overlay").getVisibility());
        }
    }

    @Test
    public void noOverlaysWhileTheirSettingsAreOff() {
        // With both settings left at their defaults, neither window map has an entry for the
        // activity.
        Activity activity = startCamera();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Debug.focusView.floatWindowHashMap.containsKey(activity));
        assertFalse(Debug.debugView.floatWindowHashMap.containsKey(activity));
    }
}
