/*
 * Tests for two feature buttons on the camera screen: the curve button with its editor, and the
 * LUT button with its server-backed picker and first-use guides. pick opens an option button's
 * popup grid and clicks one position. until idles the main looper in rounds until a condition
 * holds, for work such as downloads that finishes later. LUT tests write .cube files into the test
 * server's folder, and the after hook turns the server back on.
 */
package com.lanlaren.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Globals;
import com.Utils.Pref;
import com.lanlaren.HostTest;
import com.lanlaren.R;
import com.lanlaren.net.NetworkUtil;
import com.lanlaren.widget.cure.CureGridView;
import com.lanlaren.widget.lut.LutLayoutGuideDialog;
import com.lanlaren.widget.lut.LutSelectorLayout;
import com.lanlaren.widget.recyclerview.AgcRecyclerView;
import com.lanlaren.widget.viewpager.AgcViewPager;

import go.agc.ShadowAgc;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

public class FeatureButtonTest extends HostTest {
    /**
     * Builds the item view from the adapter so performItemClick gets a real view, with both
     * position and id equal to the position.
     */
    private static void pick(OptionButton button, int position) {
        button.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewWithTag("agc_list_view");
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), idling the looper each round and
     * once more at the end so work posted on success also runs.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCurveButtonTurnsTheCustomCurveOnAndOff() {
        Pref.setMenuValue("pref_show_curve_button_key", 1);
        // Ten numbers, five x,y points of the custom curve, which the patch must carry unchanged.
        Pref.setMenuValue("lib_pref_tone_custom_key", "0.00,0.00,0.25,0.30,0.50,0.60,0.75,0.85,1.00,1.00");
        FeatureButton curve = startCamera().findViewById(R.id.curve_button);
        assertEquals(View.VISIBLE, curve.getVisibility());
        // Position 1 turns the curve on and ends the process, and a later start shows the button
        // checked.
        assertTrue(endsProcess(() -> pick(curve, 1)));
        assertEquals("1", Pref.getStringValue("pref_curve_enable_key"));
        assertTrue(((FeatureButton) startCamera().findViewById(R.id.curve_button)).isChecked());
        assertEquals("0.00,0.00,0.25,0.30,0.50,0.60,0.75,0.85,1.00,1.00", ShadowAgc.state.get("patch.lib_pref_tone_custom_key"));
        // Position 0 turns the curve off and removes the patch entry.
        assertTrue(endsProcess(() -> pick(curve, 0)));
        assertNull(ShadowAgc.state.get("patch.lib_pref_tone_custom_key"));
        Pref.setMenuValue("pref_show_curve_button_key", 0);
        assertEquals(View.GONE, startCamera().findViewById(R.id.curve_button).getVisibility());
    }

    @Test
    public void theCurveEditorStoresPresetsAndDraggedPoints() {
        Pref.setMenuValue("pref_show_curve_button_key", 1);
        // A long press opens the editor with the tone tab selected.
        startCamera().findViewById(R.id.curve_button).performLongClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.findViewById(R.id.tv_tone).isSelected());

        editor.findViewById(R.id.tv_cure_pre).performClick();
        AlertDialog presets = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = presets.findViewById(R.id.listView);
        // Three presets; the second sets lib_tone_key to 1 and the label to Bright.
        assertEquals(3, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("1", Pref.getStringValue("lib_tone_key"));
        assertEquals("Bright", ((TextView) editor.findViewById(R.id.tv_cure_pre)).getText().toString());

        CureGridView grid = editor.findViewById(R.id.cure_grid_view);
        // Measured 600 wide, with height at most 800, and laid out so touch coordinates map onto
        // curve points.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        String before = grid.getCureValue();
        long t = SystemClock.uptimeMillis();
        float x = grid.getMeasuredWidth() / 2f, y = grid.getMeasuredWidth() / 2f;
        // Press in the middle, drag up 80 px, release: the stored curve keeps ten numbers,
        // changes, and is sent to the patch.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 80, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y - 80, 0));
        String after = Pref.getStringValue("lib_pref_tone_custom_key");
        assertEquals(10, after.split(",").length);
        assertFalse(before.equals(after));
        assertEquals(after, ShadowAgc.state.get("patch.lib_pref_tone_custom_key"));
        // a new layout pass keeps the dragged points
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(after, grid.getCureValue());
        // a slow drag down, 2 px a move, moves the point a third as far
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 + i, MotionEvent.ACTION_MOVE, x, y + 2 * i, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 60, 0));
        // Index 5 is the y of the middle point; the 60 px slow drag must lower it by more than
        // 0.02.
        float middle = Float.parseFloat(after.split(",")[5]), down = Float.parseFloat(grid.getCureValue().split(",")[5]);
        assertTrue(middle - down > 0.02f);
        // a value that is no number resets the curve
        grid.setCureValue("0,0,0.3,x,0.5,0.5,0.75,0.75,1,1");
        assertEquals("0.00,0.00,0.25,0.25,0.50,0.50,0.75,0.75,1.00,1.00", grid.getCureValue());

        // The gamma tab stores title index 1; done ends the process and closes the editor.
        editor.findViewById(R.id.tv_gamma).performClick();
        assertEquals("1", Pref.getStringValue("pref_title_index"));
        assertTrue(endsProcess(() -> editor.findViewById(R.id.agc_color_mix_tv_done).performClick()));
        assertFalse(editor.isShowing());
    }

    /**
     * Set by openLuts so the tests can reach the LUT button afterwards.
     */
    private Activity camera;

    private Dialog openLuts() throws IOException, InterruptedException {
        // A two-point cube file that the server offers under the Film category.
        File cube = new File(server.luts, "Film/warm.cube");
        cube.getParentFile().mkdirs();
        Files.write(cube.toPath(), "LUT_3D_SIZE 2\n0 0 0\n1 0.1 0\n0 0.9 0\n1 1 0\n0 0 0.8\n1 0.1 0.8\n0 0.9 0.8\n1 1 0.8\n".getBytes());
        camera = startCamera();
        // Idles so the LUT button's guide appears, then dismisses it before the button is used.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss(); // the LUT button's first-use guide
        camera.findViewById(R.id.lut_button).performClick();
        pick((OptionButton) camera.findViewById(R.id.lut_button), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Focus is delivered by hand, then the test waits until the seek bar is visible.
        dialog.findViewById(R.id.agc_lut_selector).onWindowFocusChanged(true);
        until(() -> dialog.findViewById(R.id.agc_seek_bar).getVisibility() == View.VISIBLE);
        return dialog;
    }

    @After
    public void serverUp() {
        server.lutsDown = false;
    }

    @Test
    public void aLutPickedFromTheServerIsDownloadedAndStored() throws Exception {
        Dialog dialog = openLuts();
        // the picker's first-use guide, on its first item
        assertTrue(ShadowDialog.getLatestDialog() instanceof LutLayoutGuideDialog);
        AgcViewPager pages = dialog.findViewById(R.id.agc_view_pager);
        // A single page of LUTs.
        assertEquals(1, pages.getAdapter().getCount());
        AgcRecyclerView grid = (AgcRecyclerView) pages.getChildAt(0);
        // the toolkit link first, then the server's LUT
        View warm = grid.getAdapter().getView(1, null, grid);
        assertEquals("warm", ((TextView) warm.findViewById(R.id.tv_title)).getText().toString());
        warm.performClick();
        // Waits for the download: the LUT is stored as warm.png with id 1, and the file in the LUT
        // folder is not empty.
        until(() -> !Pref.getStringValue("lib_lut_key").isEmpty());
        assertEquals("warm.png", Pref.getStringValue("lib_lut_key"));
        assertEquals("1", Pref.getStringValue("lib_lut_id_key"));
        assertTrue(new File(Globals.lutFolder, "warm.png").length() > 0);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the picker leaves the LUT button checked.
        assertTrue(((FeatureButton) camera.findViewById(R.id.lut_button)).isChecked());

        dialog.show();
        ((SeekBar) dialog.findViewById(R.id.agc_seek_bar)).setProgress(40);
        assertEquals("0.4", Pref.getStringValue("lib_lut_intensity_key"));
        dialog.findViewById(R.id.agc_iv_reset).performClick();
        assertEquals("-1", Pref.getStringValue("lib_lut_id_key"));
        assertEquals("null", Pref.getStringValue("lib_lut_key"));
    }

    /** Downloads the LUT as the picker does; what the listener heard. */
    private static List<String> download(String name) throws InterruptedException {
        // A concurrent list, so callbacks can append from another thread while until reads it.
        List<String> heard = new CopyOnWriteArrayList<>();
        NetworkUtil.downloadLutFile(name, server.address + "/files/Film/" + name, new NetworkUtil.DownloadProgressListener() {
            public void onDownloadStart() {
            }

            public void onProgress(int process) {
                heard.add(String.valueOf(process));
            }

            public void onDownloadSuccess(String path) {
                heard.add(new File(path).getName());
            }

            public void onDownloadError() {
                heard.add("error");
            }
        });
        // Stops on an error or on any entry with a dot, which here only the success callback's
        // file name has.
        until(() -> heard.contains("error") || heard.stream().anyMatch(h -> h.contains(".")));
        return heard;
    }

    @Test
    public void aFailedDownloadLeavesNoLutAndIsFetchedAgain() throws Exception {
        startCamera();
        File cube = new File(server.luts, "Film/cold.cube");
        cube.getParentFile().mkdirs();
        Files.write(cube.toPath(), "LUT_3D_SIZE 2\n0 0 0\n1 0 0\n0 1 0\n1 1 0\n0 0 1\n1 0 1\n0 1 1\n1 1 1\n".getBytes());
        server.lutsDown = true;
        // With the server down only the error callback is heard, and no cube file is kept.
        assertEquals("[error]", download("cold.cube").toString());
        assertFalse(new File(Globals.lutFolder, "cold.cube").exists());
        server.lutsDown = false;
        // Once the server is up, the same name downloads: progress 100 twice, then the file saved
        // as cold.png.
        assertEquals("[100, 100, cold.png]", download("cold.cube").toString());
    }

    @Test
    public void withTheServerDownTheBuiltInListIsShown() throws Exception {
        // The server is down before the picker opens; it still shows one page, header tabs and the
        // reset button.
        server.lutsDown = true;
        Dialog dialog = openLuts();
        AgcViewPager pages = dialog.findViewById(R.id.agc_view_pager);
        assertEquals(1, pages.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.lut_header_list)).getChildAt(0);
        assertTrue(tabs.getChildCount() > 0);
        LutSelectorLayout selector = dialog.findViewById(R.id.agc_lut_selector);
        assertEquals(View.VISIBLE, selector.findViewById(R.id.agc_iv_reset).getVisibility());
    }

    @Test
    public void theLutButtonGuideShowsOnce() {
        startCamera();
        shadowOf(Looper.getMainLooper()).idle();
        // The first start shows the guide and a tap closes it; a second start opens no new dialog,
        // so the latest is still this one.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.tv_tap).performClick();
        assertFalse(guide.isShowing());
        startCamera();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(guide, ShadowDialog.getLatestDialog());
    }
}
