/*
 * Collects typed camera2 metadata keys, mostly for vendor-specific tags plus a few standard ones,
 * so other code can read camera characteristics, set capture request controls and read capture
 * results by tag name. Each constant is a static final key built once when the class loads, from a
 * tag string and a value class. The framework matches keys by that string, so a misspelled tag
 * gives a key the device does not recognise rather than a compile error. A helper wraps creation
 * of a deferred output configuration, and a method reports a fixed version number.
 */
package com;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

/**
 * Only a holder of static members; nothing here keeps per-instance state, so callers use the class
 * directly.
 */
public class CameraAPI2Keys {

    /**
     * Uses the standard aperture tag name, so it addresses the same metadata entry as the
     * platform's own aperture request key; the Float value is marshalled through the primitive
     * float.class argument.
     */
    public static final CaptureRequest.Key<Float> LENS_APERTURE = new CaptureRequest.Key<>("android.lens.aperture", float.class);
    public static final CaptureRequest.Key<Integer> SATURATION = new CaptureRequest.Key("org.codeaurora.qcamera3.saturation.use_saturation", int.class);
    public static final CaptureRequest.Key<Integer> CONTRAST= new CaptureRequest.Key("org.codeaurora.qcamera3.contrast.level", int.class);
    public static final CaptureRequest.Key<Integer> SHARPNESS= new CaptureRequest.Key("org.codeaurora.qcamera3.sharpness.strength", int.class);
    public static final CaptureRequest.Key<Integer> ISO_VALUE = new CaptureRequest.Key("org.codeaurora.qcamera3.iso_exp_priority.use_iso_value", int.class);

    //samsung
    public static final CaptureRequest.Key<Integer> BLUE_LEVEL = null;
    /**
     * Integer.TYPE is the same object as int.class, so these keys marshal exactly like the
     * int.class keys above.
     */
    public static final CaptureRequest.Key<Integer> CONTROL_METERING_MODE = new CaptureRequest.Key<>("samsung.android.control.meteringMode", Integer.TYPE);
    public static final CaptureRequest.Key<Integer> CONTROL_LIVE_HDR_LEVEL = new CaptureRequest.Key<>("samsung.android.control.liveHdrLevel", Integer.TYPE);
    public static final CaptureRequest.Key<Integer> CONTROL_LIVE_HDR_MODE = new CaptureRequest.Key<>("samsung.android.control.liveHdrMode", Integer.TYPE);
    public static final CaptureRequest.Key<Integer> CONTROL_PHASE_AF_MODE = new CaptureRequest.Key<>("samsung.android.control.pafMode", Integer.TYPE);
    /**
     * Carries the standard AF mode tag although it sits in the vendor group, so it targets the
     * same entry as CaptureRequest.CONTROL_AF_MODE.
     */
    public static final CaptureRequest.Key<Integer> CONTROL_AF_MODE = new CaptureRequest.Key<>("android.control.afMode", Integer.TYPE);
    public static final CaptureRequest.Key<Integer> LENS_OPTICAL_STABILIZATION_OPERATION_MODE = new CaptureRequest.Key<>("samsung.android.lens.opticalStabilizationOperationMode", Integer.TYPE);

    //xiaomi
    public static final CaptureRequest.Key<Float> XIAOMI_LENS_APERTURE = new CaptureRequest.Key<>("com.xiaomi.sessionparams.initAperture", float.class);

    // kamera api key
    public static final CaptureRequest.Key<Integer> API_KEY_QCOM_REGISTER_CONTROL = new CaptureRequest.Key<>("org.quic.camera2.sensor_register_control", int.class);
    /**
     * Byte-typed request keys take a single byte, so callers must pass a Byte such as (byte) 1; a
     * plain int literal autoboxes to Integer and does not match the key's type.
     */
    public static final CaptureRequest.Key<Byte> API_KEY_QCOM_VIDEO_EISV3 = new CaptureRequest.Key<>("org.quic.camera.eis3enable.EISV3Enable", byte.class);
    public static final CaptureRequest.Key<Byte> API_KEY_QCOM_VIDEO_EIS_REALTIME = new CaptureRequest.Key<>("org.quic.camera.eisrealtime.Enabled", byte.class);
    public static final CaptureRequest.Key<Byte> API_KEY_QCOM_VIDEO_EIS_REALTIME_MARGINS = new CaptureRequest.Key<>("org.quic.camera.eisrealtime.StabilizationMargins", byte.class);
    public static final CaptureRequest.Key<Integer> API_KEY_QCOM_SENSOR_MODE_INDEX = new CaptureRequest.Key<>("org.codeaurora.qcamera3.sensor_meta_data.sensor_mode_index", int.class);
    public static final CaptureRequest.Key<Integer> API_KEY_QCOM_BPS_SENSOR_MODE_INDEX = new CaptureRequest.Key<>("com.qti.sensorbps_mode_index", int.class);
    public static final CaptureRequest.Key<Byte> API_KEY_QCOM_FS_SENSOR_MODE_INDEX = new CaptureRequest.Key<>("org.quic.camera.SensorModeFS.SensorModeFS", byte.class);
    public static final CaptureRequest.Key<Byte> API_KEY_QCOM_SENSOR_MODE_INFO = new CaptureRequest.Key<>("org.codeaurora.qcamera3.sensor_meta_data.sensor_mode_info", byte.class);
    public static final CaptureRequest.Key<Byte> API_KEY_QCOM_VIDEO_HDR = new CaptureRequest.Key<>("org.quic.camera2.streamconfigs.HDRVideoMode", byte.class);
    public static final CaptureRequest.Key<Boolean> API_KEY_XIAOMI_SUPER_RESOLUTION = new CaptureRequest.Key<>("xiaomi.superResolution.enabled", boolean.class);
    public static final CaptureRequest.Key<Byte> API_KEY_QCOM_AE_BRACKET = new CaptureRequest.Key<>("org.codeaurora.qcamera3.ae_bracket.mode", byte.class);
    public static final CaptureRequest.Key<Integer> API_KEY_QCOM_EXPOSURE_METERING = new CaptureRequest.Key<>("org.codeaurora.qcamera3.exposure_metering.exposure_metering_mode", Integer.class);
    public static final CaptureRequest.Key<Byte> API_KEY_QCOM_HISTO_GRAM_MODE = new CaptureRequest.Key<>("org.codeaurora.qcamera3.histogram.enable", byte.class);
    /**
     * Long-typed, so a value has to be given as a long, for example 100L, not an int.
     */
    public static final CaptureRequest.Key<Long> API_KEY_QCOM_ISO_EXP_PRIORITY = new CaptureRequest.Key<>("org.codeaurora.qcamera3.iso_exp_priority.use_iso_exp_priority", Long.class);
    public static final CaptureRequest.Key<Integer> API_KEY_QCOM_ISO_EXP_SELECT_PRIORITY = new CaptureRequest.Key<>("org.codeaurora.qcamera3.iso_exp_priority.select_priority", Integer.class);
    public static final CaptureRequest.Key<Integer> API_KEY_QCOM_LIGHTING_MODE = new CaptureRequest.Key<>("com.qti.chi.multicameracontrol.LightingMode", Integer.class);
    public static final CaptureRequest.Key<Byte> API_KEY_QCOM_CAPTURE_BURST_FPS = new CaptureRequest.Key<>("org.quic.camera.BurstFPS.burstfps", byte.class);
    public static final CaptureRequest.Key<Integer> API_KEY_QCOM_BOKEH_LEVEL = new CaptureRequest.Key<>("com.qti.chi.multicameracontrol.BlueLevel", Integer.class);
    public static final CaptureRequest.Key<Byte> API_KEY_QCOM_CUSTOM_NOISE_REDUCTION = new CaptureRequest.Key<>("org.quic.camera.CustomNoiseReduction.CustomNoiseReduction", byte.class);
    /**
     * Sends a float array on the request; the matching result key further down uses a different
     * tag name, so this value is not what the result key reads back.
     */
    public static final CaptureRequest.Key<float[]> API_KEY_QCOM_AEC_SENSITIVITY_REQUEST = new CaptureRequest.Key<>("org.quic.camera2.statsconfigs.AECStartUpSensitivity", float[].class);
    /**
     * Shares its tag string with the result key API_KEY_QCOM_AEC_LUX_INDEX_RESULT, so a value
     * written here and the value reported in results refer to the same metadata entry.
     */
    public static final CaptureRequest.Key<Float> API_KEY_QCOM_AEC_LUX_INDEX_REQUEST = new CaptureRequest.Key<>("org.quic.camera2.statsconfigs.AECLuxIndex", Float.class);
    public static final CaptureRequest.Key<Byte> API_KEY_QCOM_ENABLE_HVX_SHDR_MODE = new CaptureRequest.Key<>("org.codeaurora.qcamera3.sessionParameters.enableHVXSHDRMode", Byte.class);
    public static final CaptureRequest.Key<Integer> API_KEY_QCOM_ENABLE_SHDR = new CaptureRequest.Key<>("org.codeaurora.qcamera3.sessionParameters.EnableSHDR", Integer.class);
    public static final CaptureRequest.Key<Integer> API_KEY_QCOM_3A_SYNC = new CaptureRequest.Key<>("org.quic.camera2.statsconfigs.MultiCamera3ASyncType", Integer.class);


    /**
     * Result keys are read from CaptureResult objects; a result that lacks the tag yields null, so
     * readers must check before unboxing.
     */
    public static final CaptureResult.Key<float[]> API_KEY_QCOM_AEC_SENSITIVITY_RESULT = new CaptureResult.Key<>("org.quic.camera2.statsconfigs.AECSensitivity", float[].class);
    public static final CaptureResult.Key<Float> API_KEY_QCOM_AEC_LUX_INDEX_RESULT = new CaptureResult.Key<>("org.quic.camera2.statsconfigs.AECLuxIndex", Float.class);
    /**
     * Integer.TYPE again, so this is read as an int-marshalled value and returned boxed.
     */
    public static final CaptureResult.Key<Integer> API_KEY_QCOM_IS_LLS_NEEDED = new CaptureResult.Key<>("com.qti.stats_control.is_lls_needed", Integer.TYPE);
    public static final CaptureResult.Key<Float> API_KEY_QCOM_AEC_LUX = new CaptureResult.Key<>("com.qti.chi.statsaec.AecLux", Float.class);

    /**
     * Characteristics keys are read once per camera; CameraCharacteristics.get returns null when a
     * device does not publish the tag, so each int[] here needs a null check before indexing.
     */
    public static final CameraCharacteristics.Key<int[]> API_KEY_QCOM_SENSOR_MODE_TABLE = new CameraCharacteristics.Key<>("org.quic.camera2.sensormode.info.SensorModeTable", int[].class);
    public static final CameraCharacteristics.Key<Rect> API_KEY_SAMSUNG_CROP_ACTIVE_ARRAY_SIZE = new CameraCharacteristics.Key<>("samsung.android.sensor.info.cropActiveArraySize", Rect.class);
    public static final CameraCharacteristics.Key<Rect> API_KEY_SAMSUNG_FULL_ACTIVE_ARRAY_SIZE = new CameraCharacteristics.Key<>("samsung.android.sensor.info.fullActiveArraySize", Rect.class);
    /**
     * Declared as a boxed Byte[] rather than byte[], so callers receive Byte elements and must
     * unbox each one when building a string or buffer.
     */
    public static final CameraCharacteristics.Key<Byte[]> API_KEY_SAMSUNG_SENSORNAME = new CameraCharacteristics.Key<>("samsung.android.sensor.info.sensorName", Byte[].class);
    public static final CameraCharacteristics.Key<int[]> API_KEY_ONEPLUS_PICTURE_FULL_SIZE = new CameraCharacteristics.Key<>("org.oneplus.camera2.parameters.ProFullInfo", int[].class);
    /**
     * Its value type is StreamConfigurationMap, the same type the standard scaler configuration
     * map uses, so code that reads supported sizes can treat both maps the same way.
     */
    public static final CameraCharacteristics.Key<StreamConfigurationMap> API_KEY_XIAOMI_STREAM_CONFIGURATIONS = new CameraCharacteristics.Key<>("xiaomi.scaler.availableStreamConfigurations", StreamConfigurationMap.class);
    public static final CameraCharacteristics.Key<int[]> API_KEY_QCOM_SATURATION_RANGE = new CameraCharacteristics.Key<>("org.codeaurora.qcamera3.saturation.range", int[].class);
    public static final CameraCharacteristics.Key<int[]> API_KEY_QCOM_SHARPNESS_RANGE = new CameraCharacteristics.Key<>("org.codeaurora.qcamera3.sharpness.range", int[].class);
    public static final CameraCharacteristics.Key<int[]> API_KEY_QCOM_QCFA_DIMENSION = new CameraCharacteristics.Key<>("org.codeaurora.qcamera3.quadra_cfa.qcfa_dimension", int[].class);
    public static final CameraCharacteristics.Key<Byte> API_KEY_QCOM_IS_QCFA_SENSOR = new CameraCharacteristics.Key<>("org.codeaurora.qcamera3.quadra_cfa.is_qcfa_sensor", byte.class);
    public static final CameraCharacteristics.Key<int[]> API_KEY_QCOM_VIDEO_CONFIG = new CameraCharacteristics.Key<>("org.quic.camera2.VideoConfigurations.info.VideoConfigurationsTable", int[].class);
    public static final CameraCharacteristics.Key<int[]> API_KEY_QCOM_SCALE_DIMENSION = new CameraCharacteristics.Key<>("org.quic.camera.scaleDimension.scale", int[].class);

    /**
     * Delegates to the OutputConfiguration(Size, Class) constructor, which makes a configuration
     * for a deferred surface whose Surface is attached later with addSurface; klass must be a
     * supported source such as SurfaceHolder or SurfaceTexture, otherwise the constructor throws
     * IllegalArgumentException.
     */
    public static <T> OutputConfiguration createOutputConfiguration(Size surfaceSize, Class<T> klass) {
        return new OutputConfiguration(surfaceSize, klass);
    }

    /**
     * Returns the constant 1 on every call and reads no state, so callers comparing versions
     * always see the same value.
     */
    public static int getLibraryVersion() {
        return 1;
    }
}
