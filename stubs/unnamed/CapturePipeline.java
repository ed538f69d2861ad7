// Stand-in for the host camera app's capture pipeline (the host app and the phone's camera can't
// be had here): it runs one shot of the current lens the way the host does, through the mod's
// hooks, and reports what each hook gave. The frame's metadata is the one given, with the ISO
// picked on the viewfinder's ISO wheel.
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import agc.Agc;

import com.Globals;
import com.Utils.Lens;
import com.google.googlex.gcam.FrameMetadata;
import com.google.googlex.gcam.ShotParams;
import com.lanlaren.ColorTransform;
import com.lanlaren.LensSettings;
import com.lanlaren.NoiseModels;
import com.lanlaren.widget.InfoView;
import com.lanlaren.widget.RotSeek;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class CapturePipeline {
    /** What the shot got from the hooks, by name, in the order asked. */
    public final Map<String, Object> report = new LinkedHashMap<>();
    public ShotParams shotParams;
    public FrameMetadata frameMetadata;
    public RequestBuilder request;

    /** A frame as the sensor reports it: ISO, exposure time (ns) and focus distance. */
    public static CaptureResultReader frame(int iso, long exposureNs, float focusDistance) {
        return new CaptureResultReader()
                .set(CaptureResult.SENSOR_SENSITIVITY, iso)
                .set(CaptureResult.SENSOR_EXPOSURE_TIME, exposureNs)
                .set(CaptureResult.LENS_FOCUS_DISTANCE, focusDistance)
                .set(CaptureResult.LENS_FOCAL_LENGTH, 4.38f)
                .set(CaptureResult.CONTROL_AF_MODE, CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
                .set(CaptureResult.SENSOR_GREEN_SPLIT, 1.01f)
                .set(CaptureResult.STATISTICS_FACES, new android.hardware.camera2.params.Face[0]);
    }

    /** Opens the current lens and takes one shot with the frame given; done gets the shot. */
    public static void shoot(Context context, CaptureResultReader frame, Consumer<CapturePipeline> done) throws Exception {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        manager.openCamera(Lens.getCurrentCameraID(), new CameraDevice.StateCallback() {
            public void onOpened(CameraDevice camera) {
                try {
                    done.accept(shoot(context, frame, camera));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                } finally {
                    camera.close();
                }
            }

            public void onDisconnected(CameraDevice camera) {
            }

            public void onError(CameraDevice camera, int error) {
            }
        }, new Handler(Looper.getMainLooper()));
    }

    private static CapturePipeline shoot(Context context, CaptureResultReader frame, CameraDevice device) throws Exception {
        CapturePipeline shot = new CapturePipeline();
        Map<String, Object> r = shot.report;
        // the ISO picked on the viewfinder's wheel is the shot's; Auto (0) keeps the frame's own
        if (RotSeek.isoIndex > 0) frame.set(CaptureResult.SENSOR_SENSITIVITY, Integer.valueOf(RotSeek.app.GetCurrentString()));
        // the cameras that the host offers, then the lens in use
        r.put("camera ids", Arrays.asList(AGC.getCameraIdList()));
        r.put("switch ids", Arrays.asList(AGC.getCameraIdList(new String[]{"0", "1", "2"})));
        String id = Lens.getCurrentCameraID();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraInfoWrapper chars = new CameraInfoWrapper(manager.getCameraCharacteristics(id));
        r.put("facing", AGC.readLensFacingAndIsoRange(chars));
        AGC.setShotMaxISO(chars);
        Globals.setMaxAnalogSens(chars);
        r.put("level 3", AGC.isLevel3Supported(id));
        r.put("sensor id", AGC.getGcamSensorId(chars, new CaptureSensorHelper(), frame));
        r.put("max zoom", AGC.getMaxZoom(chars));
        r.put("focus distance", AGC.getFocusDistance(ManualFocusPreset.OFF_MEDIAN));
        // streams and formats
        r.put("stream config", LensSettings.getStreamConfig());
        r.put("stream mode", LensSettings.getStreamMode());
        r.put("raw format", AGC.getImageReaderFormat(chars, 37, 32).format);
        r.put("viewfinder format", LensSettings.getViewfinderFormat(35));
        // the host's configuration with the mod's developer settings
        AGC.gcaConfig = ConfigMap.shared;
        AGC.setDeveloperSettings();
        // the capture request, on the opened camera
        shot.request = AGC.createCaptureRequest(device, CameraDevice.TEMPLATE_STILL_CAPTURE);
        // the shot's parameters
        ShotContext shotContext = new ShotContext();
        shotContext.characteristics = chars;
        shotContext.environment = new CameraEnvironment(ConfigMap.shared, true);
        for (CaptureMode mode : CaptureMode.values()) if (mode.modeIndex == Agc.getSMode()) shotContext.captureMode = mode;
        int expcomp = LensSettings.getExpcomp(0);
        r.put("exposure compensation", expcomp);
        r.put("frame count", LensSettings.getFrameCount(6));
        shot.shotParams = HdrPlusSessionImpl.startShotCaptureInternal(shotContext, expcomp, 90, FlashMode.OFF, 0, true, false,
                true, new ojc(new TimestampPair(1000L, 2000L)), null, false, false, frame);
        // the exposure the frame asks for, capped by the shot rules
        AGC.sGetDesired_exposure_time_ms = frame.get(CaptureResult.SENSOR_EXPOSURE_TIME) / 1_000_000f;
        AGC.sGetDesired_analog_gain = frame.get(CaptureResult.SENSOR_SENSITIVITY) / 100f;
        AGC.sGetDesired_digital_gain = 1;
        AGC.MinISOParamDesired();
        r.put("desired", AGC.sGetDesired_exposure_time_ms + " ms x " + AGC.sGetDesired_analog_gain + " x " + AGC.sGetDesired_digital_gain);
        shot.frameMetadata = new FrameMetadata();
        AGC.setExposureTimeMs(shot.frameMetadata, chars, frame);
        // the noise model and the colour transform for the frame's ISO
        Globals.setSensorISO(frame);
        NoiseModels.NoiseModelSelector(new Pair[]{Pair.create(0.002, 0.0001), Pair.create(0.004, 0.0003)});
        r.put("noise scale", NoiseModels.NR_Scale(frame.get(CaptureResult.SENSOR_SENSITIVITY), 0));
        r.put("noise offset", NoiseModels.NR_Offset(frame.get(CaptureResult.SENSOR_SENSITIVITY), 0));
        ColorTransform.ColorTransformSelector(new float[]{1.6f, -0.5f, -0.1f, -0.2f, 1.4f, -0.2f, 0f, -0.6f, 1.6f}, 0);
        float[] matrix = new float[9];
        for (int i = 0; i < 9; i++) matrix[i] = ColorTransform.ComputeColorTransformEntryVal(i);
        r.put("colour transform", Arrays.toString(matrix));
        r.put("shot params", shot.shotParams.values);
        // the viewfinder's focus text, as the host shows it
        InfoView.show("AF " + frame.get(CaptureResult.CONTROL_AF_STATE) + " " + frame.get(CaptureResult.LENS_FOCUS_DISTANCE) + " dpt");
        Globals.metadataValue(frame, chars);
        return shot;
    }
}
