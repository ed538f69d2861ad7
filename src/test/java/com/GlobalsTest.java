/*
 * Checks the app-wide start-up and runtime hooks on a fresh test phone. Start-up writes default
 * preferences, creates the storage folders, and hands paths, the model and the lens table to the
 * library state. Restart, the shot-mode broadcast, the camera switch order and crop-region
 * clamping are then each driven through static calls on Globals. Every test starts the camera
 * screen first, because the later assertions read the state that start-up leaves behind.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.Utils.EventBus;
import com.Utils.Lens;
import com.Utils.Pref;
import com.lanlaren.Camera;
import com.lanlaren.HostTest;

import go.agc.ShadowAgc;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class GlobalsTest extends HostTest {
    @Test
    public void startUpWritesPreferencesFoldersPathsAndLensTable() {
        // 7 is past the three lens IDs the test phone offers (0, 1 and 2), so start-up has to
        // replace it.
        Pref.setMenuValue("pref_aux_key", 7); // a lens that this phone doesn't have
        startCamera();

        assertEquals("9.1", Globals.GcamVersion);
        assertEquals(Build.MODEL, Pref.getStringValue("info_model_key"));
        assertEquals("1", Pref.getStringValue("pref_vibro_key"));
        assertEquals("0", Pref.getStringValue("pref_chameleon_control_key"));
        // The XML path is relative to the storage root and carries the version read just above.
        assertEquals("/Download/AGC.9.1/configs/", Pref.getStringValue("pref_xml_path_key"));
        for (String folder : new String[]{"configs", "awb", "noise", "debug", "logs", "colors"})
            assertTrue(folder, agcFile(folder).isDirectory());
        assertTrue(new java.io.File(downloads, "AGC/luts").isDirectory());

        // ShadowAgc.state records what was handed to the library; the log path gets a trailing
        // slash while the config path does not.
        assertEquals(downloads.getPath(), ShadowAgc.state.get("download_path"));
        assertEquals(agcFile("").getPath(), ShadowAgc.state.get("config_path"));
        assertEquals(agcFile("logs/").getPath() + "/", ShadowAgc.state.get("log_path"));
        assertEquals(Build.MODEL, ShadowAgc.state.get("device.model"));

        List<String> names = new ArrayList<>();
        for (Camera c : Lens.getAvailableLens()) names.add(c.getName() + " " + c.getId() + " " + c.getZoomScale());
        // Each entry is name, ID and zoom scale; the wide lens reports 0.5.
        assertEquals(List.of("Main 0 1.0", "Front 1 1.0", "Wide 2 0.5"), names);
        // the stored lens was unknown: the back main camera's slot is kept instead
        assertEquals(0, Lens.getAuxKey());
        assertEquals("0", Pref.getStringValue("pref_aux_key"));
        assertEquals("0", ShadowAgc.state.get("camera_id"));
    }

    @Test
    public void keepsTheDefaultsThatTheUserChanged() {
        // Values set before start-up must survive it: vibration stays 0 instead of the default 1
        // checked in the first test, and lens 2 stays selected.
        Pref.setMenuValue("pref_vibro_key", 0);
        Pref.setMenuValue("pref_aux_key", 2);
        startCamera();
        assertEquals("0", Pref.getStringValue("pref_vibro_key"));
        assertEquals("2", Lens.getCurrentCameraID());
    }

    @Test
    public void restartRelaunchesTheCameraAndEndsTheProcess() {
        startCamera();
        // Choosing custom profile 3 and giving it a launch action marks a restart as pending;
        // restartIfNeeded then ends the process, which endsProcess catches, and the relaunch
        // intent carries that action.
        Pref.setMenuValue("lib_patch_profile_key", 3);
        Pref.setMenuValue("lib_profile_action_key_p0_0", "android.media.action.STILL_IMAGE_CAMERA");
        assertTrue(Pref.needsRestart);
        assertTrue(endsProcess(Globals::restartIfNeeded));
        assertFalse(Pref.needsRestart);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", intent.getAction());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(intent.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false));
    }

    @Test
    public void noRestartWhileHdrPlusRuns() {
        startCamera();
        // The flag is cleared in finally so it does not stay at 1 if onRestart throws.
        Globals.sHdr_process = 1;
        try {
            Globals.onRestart(true, true);
        } finally {
            Globals.sHdr_process = 0;
        }
        // With the flag at 1 the restart is skipped, so no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void shotModeReachesTheLibraryAndTheObservers() {
        startCamera();
        List<Object> seen = new ArrayList<>();
        java.util.Observer observer = (o, arg) -> seen.add(arg);
        EventBus.getShared().register("shot_mode", observer);
        try {
            Globals.setSMode("PORTRAIT");
            // Idling the main looper delivers the posted event before the observer is
            // unregistered.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getShared().unregister(observer);
        }
        assertEquals(List.of("PORTRAIT"), seen);
        // The library sees the mode as its number, 2 for PORTRAIT.
        assertEquals(2, agc.Agc.getSMode());
    }

    @Test
    public void switchListNeverStartsWithTheFrontCamera() {
        startCamera();
        // With the front camera 1 selected, the list begins with the back main camera 0 instead;
        // with lens 2 selected it begins with 2, and in both cases the front camera comes second.
        Lens.setAuxKey(1);
        assertEquals(List.of("0", "1"), List.of(Globals.getCameraIdList()));
        Lens.setAuxKey(2);
        assertEquals(List.of("2", "1"), List.of(Globals.getCameraIdList(new String[]{"0", "1", "2"})));
    }

    @Test
    public void aCropRegionOverTheEdgeIsShiftedInWhole() {
        startCamera();
        // The rectangle reaches 10 px left of and 4 px above the sensor edge; it is moved by +10
        // and +4 as a whole, keeping its 110 by 64 size rather than being cut.
        assertEquals(new android.graphics.Rect(0, 0, 110, 64), Globals.FIX_SCALER_CROP_REGION(new android.graphics.Rect(-10, -4, 100, 60)));
    }
}
