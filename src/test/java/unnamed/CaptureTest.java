/*
 * Tests of the mod's capture hooks run inside the host test harness. Most tests set preferences
 * through Pref, fire one simulated shot with CapturePipeline.shoot and drain the Robolectric main
 * looper so the callback that hands back the pipeline has run. They then check the shot
 * parameters, the capture request and the report map that the shot fills. Other tests call AGC
 * helpers directly, or read ConfigMap.shared after a shot. The rest cover the options menu hooks,
 * the host's mapping functions and the cache purge, where the logged warning is read back from
 * LogApi.logged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Looper;

import com.Globals;
import com.Utils.IsoTime;
import com.Utils.Lens;
import com.Utils.Pref;
import com.lanlaren.HostTest;
import com.lanlaren.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class CaptureTest extends HostTest {
    @Before
    public void start() {
        // startCamera, inherited from HostTest, runs before every test, and each shot below relies
        // on the camera it opens.
        startCamera();
    }

    /** One shot through the host's pipeline: ISO 400 at 1/10 s. */
    private CapturePipeline shoot() throws Exception {
        return shoot(CapturePipeline.frame(400, 100_000_000L, 2.5f));
    }

    private CapturePipeline shoot(CaptureResultReader frame) throws Exception {
        // A one-element array holds the result because the lambda can only capture an effectively
        // final local; if the callback never runs, shot[0] stays null and so does the return
        // value.
        CapturePipeline[] shot = new CapturePipeline[1];
        CapturePipeline.shoot(RuntimeEnvironment.getApplication(), frame, s -> shot[0] = s);
        // The shot hands over its pipeline through work posted to the main looper, so idle() must
        // run before shot[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shot[0];
    }

    @Test
    public void theShotParametersFollowTheSettings() throws Exception {
        Pref.setMenuValue("pref_merge_key_0", 4);
        Pref.setMenuValue("pref_expcomp_key_0", 2);
        Pref.setMenuValue("pref_shasta_key_0", 2);
        Pref.setMenuValue("pref_exp_option_available_key", 20);
        // The default frame is 100 ms at ISO 400; capping the time at 30 ms raises the gain by
        // 100/30, so 4 x 3.333333 gives the 13.333333 expected in the desired report below.
        CapturePipeline shot = shoot();
        // The merge menu value 4 set above is expected as override 3.
        assertEquals(3, shot.shotParams.values.get("merge_method_override"));
        assertEquals(true, shot.shotParams.values.get("allow_spatial_rgb"));
        assertEquals(2, shot.report.get("exposure compensation"));
        // Shasta on RAW10: the green split twice over
        assertEquals(2.02f, (Float) shot.shotParams.values.get("shasta_factor"), 0.001f);
        // a frame without a green split
        assertEquals(2f, (Float) shoot(CapturePipeline.frame(400, 100_000_000L, 2.5f).set(CaptureResult.SENSOR_GREEN_SPLIT, null))
                .shotParams.values.get("shasta_factor"), 0.001f);
        // 100 ms at gain 4 capped at 30 ms: the rest goes into the gain (within the analog range of 16)
        assertEquals("30.0 ms x 13.333333 x 1.0", shot.report.get("desired"));
        // Neither value is set by this test; both are expected as produced for the default shot.
        assertEquals(1, shot.shotParams.values.get("image_rotation"));
        assertEquals(1000L, shot.shotParams.values.get("shutter_press_down_timestamp_ns"));
    }

    @Test
    public void aHardMergeFromTheLibraryLeavesTheMergeAlone() throws Exception {
        Pref.setMenuValue("pref_merge_key_0", 4);
        Pref.setMenuValue("lib_hardmerge_key_0", "0x01");
        // The merge setting matches the previous test, so the library's hard-merge key alone
        // removes the override.
        assertNull(shoot().shotParams.values.get("merge_method_override"));
    }

    @Test
    public void streamsFormatsAndRequestFollowTheSettings() throws Exception {
        CapturePipeline shot = shoot();
        // 37 is ImageFormat.RAW10 and 32 below is ImageFormat.RAW_SENSOR, so raw key 1 switches
        // the format.
        assertEquals(37, shot.report.get("raw format"));
        assertEquals(1, shot.report.get("stream config"));
        assertEquals(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON, shot.request.get(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE));
        Pref.setMenuValue("pref_raw_key_0", 1);
        // Op mode -1 makes the manual op mode, 32773, the stream config.
        Pref.setMenuValue("pref_opmode_photo_key_0", -1);
        Pref.setMenuValue("pref_manual_opmode_photo_key_0", 32773);
        Pref.setMenuValue("pref_ois_key", 0);
        shot = shoot();
        assertEquals(32, shot.report.get("raw format"));
        assertEquals(32773, shot.report.get("stream config"));
        // With OIS set to 0, the request key is left unset rather than set to OFF.
        assertNull(shot.request.get(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE));
        // sizes of a format that has none on this camera: the list is the fixed sizes only
        assertEquals(List.of(SizeInt.of(8000, 6000)), AGC.getFixResolutionList(new android.util.Size[]{new android.util.Size(4000, 3000)},
                new android.util.Size[]{new android.util.Size(8000, 6000)}));
    }

    @Test
    public void cameraIdsSensorFacingIsoZoomAndFocus() throws Exception {
        // Lens 1 is selected, so the settings suffixed _1 apply, and on this camera lens 1 faces
        // front.
        Lens.setAuxKey(1);
        Pref.setMenuValue("pref_max_zoom_key", 7.5f);
        Pref.setMenuValue("pref_manual_focus_median_key_1", 1.5f);
        CapturePipeline shot = shoot();
        assertEquals(List.of("0", "1", "2"), shot.report.get("camera ids"));
        assertEquals(CameraFacing.FRONT, shot.report.get("facing"));
        assertTrue(Lens.isFront());
        assertEquals(1, shot.report.get("sensor id"));
        assertEquals(0, shot.report.get("level 3"));
        // These static limits are written during the shot, so they are read from IsoTime and not
        // from the report.
        assertEquals(16f, IsoTime.shotMaxISO, 0);
        assertEquals(1000f, IsoTime.shotMaxTime, 0);
        assertEquals(7.5f, shot.report.get("max zoom"));
        assertEquals(1.5f, shot.report.get("focus distance"));
        // a chosen sensor id wins over the detected one
        Pref.setMenuValue("pref_gcam_lens_logic_key_1", 3);
        // Lens logic 3 on lens 1 gives sensor id 2, replacing the detected id 1.
        assertEquals(2, shoot().report.get("sensor id"));
    }

    @Test
    public void theNoiseModelAndColourTransformComeFromTheSettingsAndIso() throws Exception {
        // With the default model the noise scale equals the frame's ISO, 400.
        assertEquals(400f, shoot().report.get("noise scale"));
        Pref.setMenuValue("pref_noise_model_key_0", 1);
        Pref.setMenuValue("pref_iso_noise_key_0", 1);
        Pref.setMenuValue("pref_manual_iso_noise_key_0", 200);
        Pref.setMenuValue("pref_color_transform_key_0", 1);
        Pref.setMenuValue("rr_key_0", "2.0");
        CapturePipeline shot = shoot();
        // built-in model 1, coefficient 0.5, ISO 400 past the manual 200: 0.002 x 1.5 x 2
        assertEquals(0.006f, (Float) shot.report.get("noise scale"), 1e-6f);
        // Only the start of the matrix is checked; its first entry is the 2.0 stored under
        // rr_key_0.
        assertTrue(((String) shot.report.get("colour transform")).startsWith("[2.0, -0.937, 0.257,"));
        // a model file picked after the built-in model 0, then model 0 again
        Pref.setMenuValue("pref_noise_model_key_0", "0");
        assertEquals(400f, shoot().report.get("noise scale"));
        // The model is written into Globals.noiseFolder, and the setting below picks it by file
        // name.
        Files.write(new File(Globals.noiseFolder, "n.json").toPath(), "{\"A\":[0.01,0.01,0.01,0.01],\"B\":[0,0,0,0]}".getBytes());
        Pref.setMenuValue("pref_noise_model_key_0", "n.json");
        assertEquals(0.03f, (Float) shoot().report.get("noise scale"), 1e-6f);
        // Going back to model 0 restores the ISO-based scale, so the file choice does not linger.
        Pref.setMenuValue("pref_noise_model_key_0", "0");
        assertEquals(400f, shoot().report.get("noise scale"));
    }

    @Test
    public void developerSettingsGoIntoTheConfiguration() throws Exception {
        Pref.setBooleanValue("hdrnet_enabled", true);
        shoot();
        // After a shot with hdrnet enabled, the shared configuration has developer options on and
        // GOUDA_RAW off.
        assertTrue(ConfigMap.shared.isEnabled(GeneralKeys.DEVELOPER_OPTIONS));
        assertFalse(ConfigMap.shared.isEnabled(SettingKeysShasta.GOUDA_RAW));
        assertTrue(ConfigMap.shared.getConfigurationMap().containsKey(CameraKeys.LOGICAL_CAMERA));
        assertEquals(-1, ConfigMap.shared.getInt(CameraKeys.CAMERA_OVERRIDE).e(0));
        assertEquals("1", Pref.getStringValue("pref_chameleon_control_key"));
    }

    @Test
    public void theOptionsMenuHooksActOnTheMode() {
        OptionsMenu menu = new OptionsMenu();
        // In video mode the hook adds nothing to the options bar.
        AGC.optionsMenuHandle(menu, CaptureMode.VIDEO);
        assertTrue(menu.optionsBar.isEmpty());
        Pref.setMenuValue("pref_awb_switch_key_0", 1);
        AGC.optionsMenuHandle(menu, CaptureMode.PHOTO);
        // In photo mode the AWB group is the first entry of the bar, and its selection follows the
        // stored value 1.
        OptionsMenuGroup awb = (OptionsMenuGroup) menu.optionsBar.get(0);
        assertEquals(1, awb.selected.value);
        assertEquals(R.drawable.agc_awb_option_on, awb.entries.get(2).icon);
        assertEquals("AWB", RuntimeEnvironment.getApplication().getString(awb.title));
        // A handled item returns true and stores the new value as the string "0"; HDR_ON is not
        // handled, so it returns false.
        assertTrue(AGC.onClickOptionsMenu(OptionsMenuItem.AWB_OFF));
        assertEquals("0", Pref.getStringValue("pref_awb_switch_key_0"));
        assertFalse(AGC.onClickOptionsMenu(OptionsMenuItem.HDR_ON));
        // HDR_NET ends the process, and before that it stores hdrnet_enabled as true.
        assertTrue(endsProcess(() -> AGC.onClickOptionsMenu(OptionsMenuItem.HDR_NET)));
        assertTrue(Pref.getBooleanValue("hdrnet_enabled", false));
    }

    @Test
    public void theHostsMappingsAndCachePurge() throws IOException {
        // A 2 x 1 rectangle at the origin turned by 90 degrees; two coordinates of the resulting
        // quad are checked.
        Quad quad = (Quad) MappingFunction.TO_QUAD.apply(new RotatedRect(0, 0, 2, 1, 90));
        assertEquals(2f, quad.points[3], 1e-6f);
        assertEquals(-1f, quad.points[4], 1e-6f);
        assertEquals(true, MappingFunction.ANY_TRUE.apply(Arrays.asList(false, true)));
        assertEquals(false, MappingFunction.ALL_TRUE.apply(Arrays.asList(true, false)));
        assertEquals(true, MappingFunction.ENABLED_AND_MATCHES_MODE.apply(Arrays.asList(true, 2)));
        assertEquals(ToggleState.ON, MappingFunction.TO_COCKTAIL_PARTY_STATE.apply(HdrAwbOption.COCKTAIL_PARTY_ON));
        // MIN_OBJECT returns the smallest element, 1 of 3, 1 and 2.
        assertEquals(1, MappingFunction.MIN_OBJECT.apply(Arrays.asList(3, 1, 2)));

        File folder = Files.createTempDirectory("cache").toFile();
        File entry = new File(folder, "thumbs");
        entry.createNewFile();
        // The purge of the "thumbs" entry deletes the file of that name inside the store's folder.
        new CachePurgeAction(new CacheManager("thumbs")).apply(new CacheStore(folder));
        assertFalse(entry.exists());
        // a purge that fails is only logged
        File full = new File(folder, "full");
        // A directory with a file inside is the entry whose purge is expected to fail.
        new File(full, "inside").mkdirs();
        // The log is shared, so it is cleared first and only this purge's message is compared.
        LogApi.logged.clear();
        assertNull(new CachePurgeAction(new CacheManager("full")).apply(new CacheStore(folder)));
        assertEquals(List.of("WARNING 2974 Purge cache failed."), LogApi.logged);
    }
}
