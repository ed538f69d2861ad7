/*
 * Maps camera settings to values chosen in the app's preferences, one static method per setting,
 * with no fields or saved state between calls. Each method reads keys through Pref and either
 * returns an override or falls back to the value the caller passed in, to camera metadata read
 * through the reader objects, or to a device default from Agc. A stored 0 usually means "not set",
 * and many menu values are one-based and shifted down by one before use. Several methods branch on
 * Agc.getSMode() to pick mode-specific keys, and many record the chosen value in LogData.Device
 * before calling its log().
 */
package com.lanlaren;

import agc.Agc;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.BlackLevelPattern;
import android.os.Build;
import android.util.Range;

import com.Globals;
import com.Utils.Lens;
import com.Utils.Pref;

import unnamed.CameraCharacteristicsReader;
import unnamed.CaptureResultReader;

/**
 * Every member is static, so each call reads the preferences again at that moment and sees any
 * change made since the last call.
 */
public class LensSettings {
    public static String deviceProperties(String originalDeviceName) {
        // Used when neither preference source gives a positive value; the passed-in name is never
        // used.
        String defaultDeviceName = Agc.getDefaultDeviceProperties(0);
        String deviceName = defaultDeviceName;
        // The aux preference wins, and the menu value is read only when the aux value is 0.
        int device = Pref.getAuxPrefIntValue("pref_device_key");
        if (device == 0) {
            device = Pref.MenuValue("pref_device_key");
        }

        // A one-based choice is turned into an index, so a stored 3 gives Agc.getDevice(2); zero
        // or negative keeps the default name.
        if (device > 0) {
            deviceName = Agc.getDevice(device - 1);
        }

        LogData.Device.device = deviceName;
        LogData.Device.log();
        Log.i("Device Interface CameraID:" + Lens.getCurrentCameraID(), device + " => " + defaultDeviceName + " => " + deviceName);
        return deviceName;
    }

    public static int getBitrate(int originalBitrate) {
        // A stored 0 keeps the caller's bitrate; 1 to 27 pick fixed values, for example 3 gives
        // 8000000.
        int bitratePref = Pref.getAuxPrefIntValue("pref_bitrate_key", 0);
        if (bitratePref == 0) {
            return originalBitrate;
        }
        switch (bitratePref) {
            case 1:
                return 800000;
            case 2:
                return 4000000;
            case 3:
                return 8000000;
            case 4:
                return 12000000;
            case 5:
                return 16000000;
            case 6:
                return 20000000;
            case 7:
                return 24000000;
            case 8:
                return 28000000;
            case 9:
                return 32000000;
            case 10:
                return 36000000;
            case 11:
                return 40000000;
            case 12:
                return 48000000;
            case 13:
                return 56000000;
            case 14:
                return 64000000;
            case 15:
                return 72000000;
            case 16:
                return 80000000;
            case 17:
                return 96000000;
            case 18:
                return 120000000;
            case 19:
                return 160000000;
            case 20:
                return 240000000;
            case 21:
                return 320000000;
            case 22:
                return 400000000;
            case 23:
                return 480000000;
            case 24:
                return 560000000;
            case 25:
                return 640000000;
            case 26:
                return 720000000;
            case 27:
                return 800000000;
            // Any value outside 0 to 27, including negatives, gives 0 rather than the caller's
            // bitrate.
            default:
                return 0;
        }
    }

    /**
     * The stored value is one-based: 3 gives 2, and 0 or any negative value gives 0.
     */
    public static Integer getSensorInfoColorFilter() {
        int value = Pref.getAuxPrefIntValue("pref_sensor_color_filter_key");
        if (value > 0) {
            value -= 1;
        } else {
            value = 0;
        }
        return value;
    }
    /**
     * Unlike the no-argument overload, only 0 keeps the caller's value; a negative stored value
     * still has one taken off, so -1 gives -2.
     */
    public static int getSensorInfoColorFilter(int sensorInfoColorFilter) {
        int value = Pref.getAuxPrefIntValue("pref_sensor_color_filter_key");
        if (value != 0) {
            sensorInfoColorFilter = value - 1;
        }
        return sensorInfoColorFilter;
    }
    /**
     * The passed-in state is ignored, and the result is false when the key was never set.
     */
    public static boolean isOpenAWB(boolean originalState) {
        return Pref.getBooleanValue("pref_awb_switch_key",false);
    }
    /**
     * Returns four per-channel black levels chosen by the stored selector: -1 reads four custom
     * floats, 1 takes the dynamic level from the capture result, 0 uses the static pattern, and
     * the other cases return fixed sets, with 64 on every channel for 3 and any unlisted value.
     */
    public static float[] getBlackLevel(CameraCharacteristicsReader cameraCharacteristicsReader, CaptureResultReader captureResultReader) {
        // Stays all zeros unless case 0 finds a black level pattern in the characteristics.
        float[] originalBlackLevel = new float[4];

        int blackLevelPref = Pref.getAuxPrefIntValue("pref_black_level_key");

        switch (blackLevelPref) {
            case -1:
                return new float[] {Pref.getAuxPrefFloatValue("black_level_0_key"),
                        Pref.getAuxPrefFloatValue("black_level_1_key"),
                        Pref.getAuxPrefFloatValue("black_level_2_key"),
                        Pref.getAuxPrefFloatValue("black_level_3_key")};
            case 1: //CaptureResult.SENSOR_DYNAMIC_BLACK_LEVEL
                return (float[]) captureResultReader.get(CaptureResult.SENSOR_DYNAMIC_BLACK_LEVEL);
            case 0:
                // On the devices this Agc check matches, the default case uses the per-frame
                // dynamic level instead of the static pattern.
                if (Agc.isXiaomi14Series()){
                    return (float[]) captureResultReader.get(CaptureResult.SENSOR_DYNAMIC_BLACK_LEVEL);
                }
                BlackLevelPattern blackLevelPattern = (BlackLevelPattern) cameraCharacteristicsReader.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
                if (blackLevelPattern != null) {
                    // Index i maps to column i % 2 and row i / 2, so 0, 1, 2, 3 read (0,0), (1,0),
                    // (0,1), (1,1) of the 2x2 pattern.
                    for (int i = 0; i < 4; i++) {
                        int x = i % 2;
                        int y = i / 2;
                        originalBlackLevel[i] = blackLevelPattern.getOffsetForIndex(x, y);
                    }
                }
                return originalBlackLevel;
            case 5://128 128 128 128
                return new float[] {128.0f, 128.0f, 128.0f, 128.0f};
            case 6://256 256 256 256
                return new float[] {256.0f, 256.0f, 256.0f, 256.0f};
            case 7://512 512 512 512
                return new float[] {512.0f, 512.0f, 512.0f, 512.0f};
            case 8://1024 1024 1024 1024
                return new float[] {1024.0f, 1024.0f, 1024.0f, 1024.0f};
            case 2://16 16 16 16
                return new float[] {16.0f, 16.0f, 16.0f, 16.0f};
            case 4://100 100 100 100
                return new float[] {100.0f, 100.0f, 100.0f, 100.0f};
            case 9:
                return new float[] {63.86f, 63.93f, 63.93f, 64.14f};
            case 10:
                return new float[] {64.0f, 64.2f, 64.1f, 64.0f};
            default:
                return new float[] {64.0f, 64.0f, 64.0f, 64.0f};
        }
    }

    /**
     * Blends the static and dynamic levels per channel by a factor f equal to the stored value
     * divided by 1000: f 0 keeps the original and 1000 gives the dynamic level. For example,
     * original 64, dynamic 60 and stored 500 give 64 - 4 * 0.5 = 62.
     */
    public static float[] getCorrectionBlackLevelDynamic(float[] originalBlackLevel, float[] dynamicBlackLevel){
        float correctionDynamicBlackLevel = Pref.getAuxPrefFloatValue("pref_black_level_dynamic_key") / 1000.0f;
        float[] correctionBlackLevel = new float[4];
        int i = 4;
        // Runs i from 3 down to 0, so both input arrays need at least four elements.
        while (--i >= 0) {
            correctionBlackLevel[i] = originalBlackLevel[i] - (originalBlackLevel[i] - dynamicBlackLevel[i]) * correctionDynamicBlackLevel;
        }
        return correctionBlackLevel;
    }
    /**
     * A nonzero stored value is used as the white level itself. With 0, cameras reporting RAW10
     * support get 1023, the largest 10-bit value, and other cameras keep the caller's level.
     */
    public static int getWhiteLevel(int whiteLevel) {
        int whiteLevelValue = Pref.getAuxPrefIntValue("pref_white_level_key");
        if (whiteLevelValue == 0) {
            if (Lens.getCurrentCamera().isRaw10Supported()){
                whiteLevel = 1023;
            }
        } else {
            // The reader-based overload below reads this same key as a selector, not as a level.
            whiteLevel = whiteLevelValue;
        }
        return whiteLevel;
    }

    /**
     * A positive preference forces true, but the preference cannot force false, because any other
     * value defers to Agc.
     */
    public static boolean needFixAWBGains() {
        boolean fix_awb_gains = Pref.getAuxPrefIntValue("pref_fix_awbgains_key") > 0;
        if (!fix_awb_gains) {
            fix_awb_gains = Agc.needFixAWBGains();
        }
        return fix_awb_gains;
    }

    /**
     * Only a final value of 2 gives true; the Agc default is used only when the preference is 0,
     * so a stored 1 gives false whatever Agc would return.
     */
    public static boolean needFixSpatialGainMap() {
        int fix_spatial_gain_map = Pref.getAuxPrefIntValue("pref_fix_spatial_gain_map_key");
        if (fix_spatial_gain_map == 0)
            fix_spatial_gain_map = Agc.getFixSpatialGainMap();
        return fix_spatial_gain_map == 2;
    }

    /**
     * The selector picks the source: 0 reads the static white level from the characteristics, 1
     * the dynamic level from the capture result, 3 gives 4095 (the largest 12-bit value), and 2 or
     * any other value gives 1023.
     */
    public static int getWhiteLevel(CameraCharacteristicsReader cameraCharacteristicsReader, CaptureResultReader captureResultReader) {
        int whiteLevel = 1023;

        int whiteLevelPref = Pref.getAuxPrefIntValue("pref_white_level_key");
        switch (whiteLevelPref) {
            case 0:
                // The result is unboxed to int, so the key has to be present in the metadata.
                return (Integer) cameraCharacteristicsReader.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
            case 1:
                return (Integer) captureResultReader.get(CaptureResult.SENSOR_DYNAMIC_WHITE_LEVEL);
            case 3:
                return 4095;
            default:
                return whiteLevel;
        }
    }

    public static int getExpcomp(int expcomp) {
        int evcomp = 0;
        int newCompensation;
        String prefName = "pref_expcomp_key";

        // Portrait (2) and mode 4 have their own keys; 0 and every unlisted mode keep the photo
        // key.
        int sMode = Agc.getSMode();

        switch (sMode) {
            case 0:
                prefName = "pref_expcomp_key";
                break;
            case 2:
                prefName = "pref_expcomp_portrait_key";
                break;
            case 4:
                prefName = "pref_expcomp_ns_key";
                break;
        }
        evcomp = Pref.getAuxPrefIntValue(prefName);
        // A nonzero stored compensation replaces the caller's value outright, and 0 passes it
        // through.
        if (evcomp != 0) {
            newCompensation = evcomp;
        } else {
            newCompensation = expcomp;
        }
        return newCompensation;
    }

    /**
     * The stored value is one-based: 0 keeps the caller's merge value, and 3 gives 2.
     */
    public static int getMerge(int merge) {
        int pref = Pref.getAuxPrefIntValue("pref_merge_key", 0);
        if (pref != 0) {
            merge = pref - 1;
        }
        return merge;
    }

    /**
     * True only for a stored 1; used together with the range from getTargetFps.
     */
    public static boolean getOverrideTargetFps() {
        return Pref.getAuxPrefIntValue("pref_vffps_key") == 1;
    }

    /**
     * Gives 120 when unset; any nonzero stored value, negative ones included, is returned as is.
     */
    public static int getSlowMotion4x() {
        int slow4xFPS = 120;
        int slow4xFPSPref = Pref.getAuxPrefIntValue("pref_slow4x_key", 0);
        if (slow4xFPSPref != 0)
            slow4xFPS = slow4xFPSPref;
        return slow4xFPS;
    }

    public static int getSlowMotion8x() {
        // Same pattern as the 4x version, with 240 as the default.
        int slow8xFPS = 240;
        int slow8xFPSPref = Pref.getAuxPrefIntValue("pref_slow8x_key", 0);
        if (slow8xFPSPref != 0)
            slow8xFPS = slow8xFPSPref;

        return slow8xFPS;
    }

    /**
     * This getter and the next three return the raw stored frame count, or 0 when unset, with no
     * fallback, so callers must handle 0 themselves.
     */
    public static int getMinBracketingFrames() {
        return Pref.getAuxPrefIntValue("pref_min_bracketing_frames_key", 0);
    }

    public static int getMaxBracketingFrames() {
        return Pref.getAuxPrefIntValue("pref_max_bracketing_frames_key", 0);
    }

    public static int getMinShortFrames() {
        return Pref.getAuxPrefIntValue("pref_min_short_frames_key", 0);
    }

    public static int getMaxShortFrames() {
        return Pref.getAuxPrefIntValue("pref_max_short_frames_key", 0);
    }

    /**
     * A stored 0 becomes 32000, unless Agc's device check isGoogleDevice() is true, in which case
     * the caller's value is kept. A nonzero stored value is always used, and the before and after
     * values are logged.
     */
    public static Float getExpastro(Float originalExpastro) {
        Float expastro = Pref.getAuxPrefFloatValue("pref_expastro_key");
        if (expastro == 0f){
            if (!Agc.isGoogleDevice())
                expastro = 32000f;
            else
                expastro = originalExpastro;
        }
        LogData.Device.expastro = "pref_expastro_key" + ": " + originalExpastro + "=>" + expastro;
        LogData.Device.log();
        Log.e("getExpastro", expastro);
        return expastro;
    }

    /**
     * The stored value wins when nonzero; otherwise Agc derives the value from the caller's
     * resolution.
     */
    public static int getFixResolution(int original_resolution) {
        int fix_resolution = Pref.getAuxPrefIntValue("pref_fix_resolution_key");
        if (fix_resolution == 0)
            fix_resolution = Agc.getFixResolution(original_resolution);
        return fix_resolution;
    }

    /**
     * Returns the profile's initial zoom, or 1 when it is unset; both branches give the same
     * value.
     */
    public static Float setDefaultZoomFloat() {
        float defaultZoom = 1;
        float zoom = Pref.getAuxProfilePrefFloatValue("lib_initial_zoom_key", defaultZoom);

        if (zoom != defaultZoom)
            return zoom;
        return defaultZoom;
    }

    /**
     * The caller's value is both the default and the fallback, so the result is the stored profile
     * zoom or the original. The Float parameter is unboxed, so it must not be null.
     */
    public static Float getInitialZoom(Float originalInitZoom) {
        float zoom = Pref.getAuxProfilePrefFloatValue("lib_initial_zoom_key", originalInitZoom);
        if (zoom != originalInitZoom)
            return zoom;
        return originalInitZoom;
    }

    /**
     * Same profile lookup as getInitialZoom, for the zoom ratio key.
     */
    public static Float getZoomRatio(Float originalZoomRatio) {
        float zoom = Pref.getAuxProfilePrefFloatValue("lib_zoom_ratio_key", originalZoomRatio);
        if (zoom != originalZoomRatio)
            return zoom;
        return originalZoomRatio;
    }

    /**
     * Same profile lookup, for the gouda default zoom key.
     */
    public static float getGoudaDefaultZoom(float originalZoom) {
        float zoom = Pref.getAuxProfilePrefFloatValue("lib_gouda_default_zoom_key", originalZoom);
        if (zoom != originalZoom)
            return zoom;
        return originalZoom;
    }

    /**
     * True only for a stored 1.
     */
    public static boolean getShasta() {
        return Pref.getAuxPrefIntValue("pref_shasta_key") == 1;
    }

    /**
     * Looks up three sources in order: the profile key, then the aux key, then the menu value,
     * each read only while the one before gave 0. A positive result n selects Agc.getDevice(n -
     * 1); otherwise the default from Agc.getDefaultDeviceProperties(1) is used. The passed-in name
     * is ignored.
     */
    public static String getHdrModel(String originalModelName) {
        String defaultModel = Agc.getDefaultDeviceProperties(1);
        String model = defaultModel;

        int modelValue = Pref.getAuxProfilePrefIntValue("lib_pref_model_key");

        if (modelValue == 0) {
            modelValue = Pref.getAuxPrefIntValue("pref_model_key");

            if (modelValue == 0) {
                modelValue = Pref.MenuValue("pref_model_key");
            }

        }

        if (modelValue > 0) {
            model = Agc.getDevice(modelValue - 1);
        }
        LogData.Device.model = model;
        LogData.Device.log();
        Log.i("HDR+ Model CameraID:" + Lens.getCurrentCameraID(), defaultModel  + " => " + model);
        return model;
    }

    public static int getFrameCount(int originalFrameCount) {
        int sMode = Agc.getSMode();
        int frameCount = 0;
        String frameCountKey = "pref_frame_count_key";
        // Mode 4 and the default path try a profile key before the aux key; modes 5 and 6 read
        // only their aux key.
        switch (sMode) {
            case 4:
                frameCountKey = "lib_pref_frame_count_ns_key";
                frameCount = Pref.getAuxProfilePrefIntValue(frameCountKey);
                if (frameCount == 0) {
                    frameCountKey = "pref_frame_count_ns_key";
                    frameCount = Pref.getAuxPrefIntValue(frameCountKey);
                }
                break;
            case 5:
                frameCountKey = "pref_frame_count_astro_key";
                frameCount = Pref.getAuxPrefIntValue(frameCountKey);
                break;
            case 6:
                frameCountKey = "pref_frame_count_oneshot_key";
                frameCount = Pref.getAuxPrefIntValue(frameCountKey);
                break;
            default:
                frameCountKey = "lib_pref_frame_count_key";
                frameCount = Pref.getAuxProfilePrefIntValue(frameCountKey);
                if (frameCount == 0){
                    frameCountKey = "pref_frame_count_key";
                    frameCount = Pref.getAuxPrefIntValue(frameCountKey);
                }
                break;
        }
        // If every key tried is unset, the caller's count is kept; the logged key is the last one
        // tried.
        if (frameCount == 0){
            frameCount = originalFrameCount;
        }
        Log.e("getFrameCount", frameCountKey + ": " + originalFrameCount + "=>" + frameCount);
        // Writes the result into shared global parameters, so other code reading frameCount sees
        // the most recent call's result.
        Globals.mParameters.frameCount = frameCount;
        LogData.Device.frameCount = frameCountKey + ": " + originalFrameCount + "=>" + frameCount;
        LogData.Device.log();
        return frameCount;
    }

    /**
     * Scales the caller's value by scale / 10 and truncates to int: 1000 with scale 20 gives 2000,
     * and with 15 gives 1500. When the manual switch is on, the manual key is used, with 20 as its
     * default. Otherwise the profile key is tried, then the aux key. A scale that is not positive,
     * NaN included, leaves the value unchanged.
     */
    public static int getUpscale(int originalValue) {
        int baseValue = originalValue;
        float scale;
        if (Pref.getBoolValue("pref_upscaling_key",false)){
            scale = Pref.getAuxPrefFloatValue("pref_manual_upscale_key", 20.0f);
        } else {
            scale = Pref.getAuxProfilePrefFloatValue("lib_pref_upscale_key");
            if (!(scale > 0)) {
                scale = Pref.getAuxPrefFloatValue("pref_upscale_key");
                if (!(scale > 0)) {
                    scale = 0.0f;
                }
            }
        }
        if (scale > 0)
            baseValue = (int) ((float) baseValue * scale / 10.0f);
        return baseValue;
    }

    /**
     * A stored 0 keeps the caller's value, 1 forces true, and any other value, negatives included,
     * forces false.
     */
    public static boolean getSabre(boolean originalValue) {
        int measureSabre = Pref.getAuxPrefIntValue("pref_sabre_key", 0);
        boolean sabre = originalValue;
        if (measureSabre != 0) {
            if (measureSabre != 1){
                sabre = false;
            } else {
                sabre = true;
            }
        }
        return sabre;
    }

    /**
     * Collapses the stream configuration to 2 when it is nonzero and 0 otherwise; getStreamConfig
     * does its own logging as well.
     */
    public static int getStreamMode() {
        int streamMode = 0;
        if (getStreamConfig() != 0){
            streamMode = 2;
        }
        Log.d("getStreamMode", streamMode);
        LogData.Device.streamOpMode = streamMode;
        LogData.Device.log();
        return streamMode;
    }

    /**
     * Picks a key pair by mode: video 1, portrait 2, slow motion 3, mode 4, time lapse 7 and 11
     * each have their own keys, and every other mode uses the photo keys. In each pair, a stored 0
     * asks Agc.getStreamConfig (always passed 0 here), -1 switches to the manual key and returns
     * its raw value, and any other value is returned directly.
     */
    public static int getStreamConfig() {
        int value = 0;
        String configKey = "pref_opmode_photo_key";
        int sMode = Agc.getSMode();
        switch (sMode) {
            case 1:
                configKey = "pref_opmode_video_key";
                value = Pref.getAuxPrefIntValue(configKey);
                if (value == 0) {
                    value = Agc.getStreamConfig(value);
                } else if (value == -1) {
                    configKey = "pref_manual_opmode_video_key";
                    value = Pref.getAuxPrefIntValue(configKey);
                }
                break;
            case 3:
                configKey = "pref_opmode_slowmo_key";
                value = Pref.getAuxPrefIntValue(configKey);
                if (value == 0) {
                    value = Agc.getStreamConfig(value);
                } else if (value == -1) {
                    configKey = "pref_manual_opmode_slowmo_key";
                    value = Pref.getAuxPrefIntValue(configKey);
                }
                break;
            case 2:
                configKey = "pref_opmode_portrait_key";
                value = Pref.getAuxPrefIntValue(configKey);
                if (value == 0) {
                    value = Agc.getStreamConfig(value);
                } else if (value == -1) {
                    configKey = "pref_manual_opmode_portrait_key";
                    value = Pref.getAuxPrefIntValue(configKey);
                }
                break;
            case 4:
                configKey = "pref_opmode_ns_key";
                value = Pref.getAuxPrefIntValue(configKey);
                if (value == 0) {
                    value = Agc.getStreamConfig(value);
                } else if (value == -1) {
                    configKey = "pref_manual_opmode_ns_key";
                    value = Pref.getAuxPrefIntValue(configKey);
                }
                break;
            case 11:
                configKey = "pref_opmode_amber_key";
                value = Pref.getAuxPrefIntValue(configKey);
                if (value == 0) {
                    value = Agc.getStreamConfig(value);
                } else if (value == -1) {
                    configKey = "pref_manual_opmode_amber_key";
                    value = Pref.getAuxPrefIntValue(configKey);
                }
                break;
            case 7:
                configKey = "pref_opmode_time_lapse_key";
                value = Pref.getAuxPrefIntValue(configKey);
                if (value == 0) {
                    value = Agc.getStreamConfig(value);
                } else if (value == -1) {
                    configKey = "pref_manual_opmode_time_lapse_key";
                    value = Pref.getAuxPrefIntValue(configKey);
                }
                break;
            default:
                value = Pref.getAuxPrefIntValue(configKey);
                if (value == 0) {
                    value = Agc.getStreamConfig(value);
                } else if (value == -1) {
                    configKey = "pref_manual_opmode_photo_key";
                    value = Pref.getAuxPrefIntValue(configKey);
                }
                break;
        }
        Log.d("getStreamConfig sMode:" + sMode + " key:" + configKey + " value:" + value);
        LogData.Device.opMode = value;
        LogData.Device.log();
        return value;
    }

    /**
     * A stored -1 selects custom dimensions, and 0 to 3 select the preset sizes in the two methods
     * below.
     */
    public static int getMicroVideo() {
        return Pref.getAuxPrefIntValue("pref_micro_video_key", 0);
    }
    /**
     * Pairs with getMicroVideoHeight: presets 0 to 3 give 640x480, 1280x720, 1920x1080 and
     * 3840x2160. Custom mode reads its own width key with 640 as the default, and any unlisted
     * value gives 640.
     */
    public static int getMicroVideoWeight() {
        int mMicroVideoWeight = 640;
        switch (getMicroVideo()) {
            case -1:
                mMicroVideoWeight = Pref.getAuxPrefIntValue("pref_micro_video_width_key", mMicroVideoWeight);
                break;
            case 0:
                mMicroVideoWeight = 640;
                break;
            case 1:
                mMicroVideoWeight = 1280;
                break;
            case 2:
                mMicroVideoWeight = 1920;
                break;
            case 3:
                mMicroVideoWeight = 3840;
                break;
            default:
                mMicroVideoWeight = 640;
                break;
        }
        return mMicroVideoWeight;
    }
    /**
     * Custom mode reads the height key with 480 as the default, and unlisted values give 480,
     * matching the width fallback.
     */
    public static int getMicroVideoHeight() {
        int mMicroVideoHeight = 480;
        switch (getMicroVideo()) {
            case -1:
                mMicroVideoHeight = Pref.getAuxPrefIntValue("pref_micro_video_height_key", mMicroVideoHeight);
                break;
            case 0:
                mMicroVideoHeight = 480;
                break;
            case 1:
                mMicroVideoHeight = 720;
                break;
            case 2:
                mMicroVideoHeight = 1080;
                break;
            case 3:
                mMicroVideoHeight = 2160;
                break;
            default:
                mMicroVideoHeight = 480;
                break;
        }
        return mMicroVideoHeight;
    }

    /**
     * Always returns JPEG whatever the caller passed, and logs the change; the two methods below
     * follow the same pattern.
     */
    public static int getLongExposureImageFormat(int originalValue){
        int imageFormat = ImageFormat.JPEG;
        Log.w("getLongExposureImageFormat " + originalValue + " => " + imageFormat);
        return imageFormat;
    }

    public static int getPortraitImageFormat(int originalValue) {
        int imageFormat = ImageFormat.JPEG;
        Log.w("getPortraitImageFormat " + originalValue + " => " + imageFormat);
        return imageFormat;
    }
    public static int getPckImageFormat(int originalValue) {
        int imageFormat = ImageFormat.JPEG;
        Log.w("getPckImageFormat " + originalValue + " => " + imageFormat);
        return imageFormat;
    }
    /**
     * The caller's format is overwritten at once, so the result is the stored preview value or,
     * when that is 0, Agc's viewfinder format.
     */
    public static int getViewfinderFormat(int originalFormat) {
        int format = originalFormat;
        format = Pref.getAuxPrefIntValue("pref_preview_key");

        if (format == 0) {
            format = Agc.getViewfinderFormat();
        }

        Log.w("getViewfinderFormat", format);
        LogData.Device.preview = format;
        LogData.Device.log();

        return format;
    }

    public static int getHardwareLevel(int level) {
        int pref_level;

        // Devices whose manufacturer string matches this value get level 1 straight away, without
        // reading preferences or logging.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) { //level = 1
            return 1;
        }

        // The order is the aux value, then the menu value, then the caller's level; a final 6 is
        // returned as 3.
        pref_level = Pref.getAuxPrefIntValue("pref_c2a_key");

        if (pref_level == 0) {
            pref_level = Pref.MenuValue("pref_c2a_key");
        }

        if (pref_level == 0)
            pref_level = level;

        // menu value 6 is treated as level 3
        if (pref_level == 6){
            pref_level = 3;
        }
        Log.d("Hardware Level:", LogData.HardwareLevel.format(level) + " => " + LogData.HardwareLevel.format(pref_level));
        LogData.Device.hardwareLevel = LogData.HardwareLevel.format(level) + " => " + LogData.HardwareLevel.format(pref_level);
        LogData.Device.log();
        return pref_level;
    }

    /**
     * Reads the same key as getHardwareLevel: 0 asks the current camera, 1 gives false, and any
     * other value, including 6 and negatives, gives true. For example, a stored 3 makes
     * getHardwareLevel return 3 and this method return true.
     */
    public static boolean isSupportLEVEL3(){
        boolean isSupportLEVEL3 = false;
        int isSupportLEVEL3Pref = Pref.getAuxPrefIntValue("pref_c2a_key", 0);
        if (isSupportLEVEL3Pref == 0) {
            isSupportLEVEL3Pref = Pref.MenuValue("pref_c2a_key", 0);
        }

        if (isSupportLEVEL3Pref == 0) {
            isSupportLEVEL3 = Lens.getCurrentCamera().isLevel3Supported();
        } else if (isSupportLEVEL3Pref == 1) {
            isSupportLEVEL3 = false;
        } else {
            isSupportLEVEL3 = true;
        }
        Log.i("IsSupportLEVEL3 CameraID:" + Lens.getCurrentCameraID(), isSupportLEVEL3);
        return isSupportLEVEL3;
    }

    /**
     * Builds the range straight from two stored ints, so both unset gives [0, 0]. The Range
     * constructor throws IllegalArgumentException when low is greater than high.
     */
    public static Range getTargetFps() {
        int low = Pref.getAuxPrefIntValue("pref_vffps_low_key");
        int high = Pref.getAuxPrefIntValue("pref_vffps_high_key");
        Range<Integer> targetRange = new Range<>(low, high);
        return targetRange;
    }

    /**
     * The raw stored value, 0 included, goes to Agc.getImageFormat, which makes the final choice.
     */
    public static int getImageFormat() {
        int value = 0;

        value = Pref.getAuxPrefIntValue("pref_raw_key");
        return Agc.getImageFormat(value);
    }

    /**
     * The caller's array is replaced in both cases: a nonzero format gives a one-element array,
     * and 0 gives the fixed candidate list in the order RAW10, RAW12, RAW_SENSOR, YUV_420_888.
     */
    public static int[] getImageFormatArr(int[] original) {
        int[] imageFormat = original;
        int imgFmtPref = getImageFormat();
        if (imgFmtPref != 0) {
            imageFormat = new int[] { imgFmtPref };
        } else {
            imageFormat = new int[] {ImageFormat.RAW10, ImageFormat.RAW12, ImageFormat.RAW_SENSOR, ImageFormat.YUV_420_888};
        }
        Log.d("getImageFormatArr", imageFormat);
        return imageFormat;
    }

    /**
     * A nonzero stored value v gives the range [0, v]. Otherwise, per-camera-ID constants apply on
     * the two device models that Agc checks, and any other camera ID or device gets the caller's
     * range back unchanged.
     */
    public static Range getLensInfoFocusDistance(String cameraId, Range originlRange) {
        Range range = originlRange;
        float key = Pref.getAuxPrefFloatValue("pref_minimum_focus_distance_key", 0.0f);
        float minimumFocusDistance = 0;
        if (key != 0) {
            minimumFocusDistance = key;
        } else {
            if (Agc.isXiaomi13Pro()){
                if (cameraId.equals("3")) {
                    minimumFocusDistance = 11.627907f;
                } else if (cameraId.equals("2")) {
                    minimumFocusDistance = 29.411762f;
                } else if (cameraId.equals("7")) {
                    minimumFocusDistance = 9.174313f;
                } else {
                    return originlRange;
                }
            } else if (Agc.isXiaomi14()) {
                if (cameraId.equals("4")) {
                    minimumFocusDistance = 12.5f;
                } else if (cameraId.equals("2")) {
                    minimumFocusDistance = 12.05f;
                } else {
                    return originlRange;
                }
            } else {
                return originlRange;
            }
        }
        range = Range.create(0f, minimumFocusDistance);
        return range;
    }

    /**
     * The profile key is tried before the aux key, and a nonzero result replaces the caller's
     * count; otherwise the original count is logged and returned.
     */
    public static int getZslFrameCount(int originalCount){
        int frameCount = 0 ;
        frameCount = Pref.getAuxProfilePrefIntValue("lib_pref_frame_count_zsl_key", frameCount);
        if (frameCount == 0) {
            frameCount = Pref.getAuxPrefIntValue("pref_frame_count_zsl_key", frameCount);
        }
        if (frameCount != 0)
            originalCount = frameCount;

        Log.i("getZslFrameCount", originalCount);
        return originalCount;
    }
}
