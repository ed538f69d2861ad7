/*
 * Builds the native ShotParams for one HDR+ capture from the ShotContext's camera characteristics,
 * settings and night-sight state, together with the caller's arguments. A single static method
 * creates the object and then fills it in a fixed order: basic flags and rotation, shutter
 * timestamps, auto-exposure, relighting and colour profile, flash, temporal binning, white
 * balance, merge method and Sabre, Shasta, night-sight tripod and PSAF options, and a few final
 * toggles. Each field is written through a GcamModuleJNI setter. Some stages pass the object to
 * AGC helpers, which may set more fields. The filled object is returned to the caller.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

import com.lanlaren.Log;
import com.google.googlex.gcam.AeShotParams;
import com.google.googlex.gcam.GcamModuleJNI;
import com.google.googlex.gcam.PhysicalStabilityParams;
import com.google.googlex.gcam.ShotParams;

import java.util.Collection;

public class HdrPlusSessionImpl {

    /**
     * Output sizes for the downsampled tripod path below: 16:9 captures get 1920x1080, and every
     * other aspect ratio gets 1920x1440.
     */
    public static final SizeInt SIZE_1440P = SizeInt.of(1920, 1440);
    public static final SizeInt SIZE_1080P = SizeInt.of(1920, 1080);

    /**
     * Needs a non-null context and flashMode, and a focalLenIndex that is valid for
     * context.cameraConfigs. shutterPress is read only when the sensor's timestamp source is
     * REALTIME. A null shotMode falls back to the context's capture mode.
     */
    public static ShotParams startShotCaptureInternal(ShotContext context,
                                                      float exposureValue,
                                                      int rotation,
                                                      FlashMode flashMode,
                                                      int focalLenIndex,
                                                      boolean isZsl,
                                                      boolean saveMergedDng,
                                                      boolean allowBaseFrameReuse,
                                                      ojc shutterPress,
                                                      CaptureMode shotMode,
                                                      boolean downsampleBeforeMerge,
                                                      boolean skipWbCalc,
                                                      CaptureResultReader crr) {
        Log.w("startShotCaptureInternal");

        // The resolved mode drives binning, white balance, Shasta and night-sight choices. The
        // relighting and Sabre portrait checks read context.captureMode directly instead.
        final CaptureMode captureMode = (shotMode == null) ? context.captureMode : shotMode;

        Log.d("new ShotParams");
        ShotParams shotParams = new ShotParams();

        Log.d("setup");
        GcamModuleJNI.ShotParams_zsl_set(shotParams.a, shotParams, isZsl);
        GcamModuleJNI.ShotParams_save_merged_dng_set(shotParams.a, shotParams, saveMergedDng);
        GcamModuleJNI.ShotParams_compress_merged_dng_set(shotParams.a, shotParams, true);
        GcamModuleJNI.ShotParams_allow_base_frame_reuse_set(shotParams.a, shotParams, allowBaseFrameReuse);
        // The rotation in degrees is converted by GcamModuleJNI.DegreesToImageRotation before it
        // is stored.
        GcamModuleJNI.ShotParams_image_rotation_set(shotParams.a, shotParams, GcamModuleJNI.DegreesToImageRotation(rotation));
        // Tell GCam to make the output rotation-correct
        GcamModuleJNI.ShotParams_manually_rotate_final_jpg_set(shotParams.a, shotParams,
                context.settings.getBoolean(SettingKeys.MANUALLY_ROTATE_FINAL_JPG));

        // A missing timestamp source defaults to 0, which is the camera2 UNKNOWN value, so the
        // shutter timestamps are then skipped. They are copied only when the sensor clock is
        // REALTIME, so that they share a time base with the frames.
        if (((Integer) context.characteristics.getOrDefault(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, 0)).intValue() ==
                CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME) {
            // Both timestamps must be positive. A pair with either value at 0 is dropped as a
            // whole, so one timestamp is never set without the other.
            if ((shutterPress.g()
                    && ((TimestampPair) shutterPress.c()).getPressDownTimestampNs() > 0L
                    && ((TimestampPair) shutterPress.c()).getPressUpTimestampNs() > 0L)) {
                GcamModuleJNI.ShotParams_shutter_press_down_timestamp_ns_set(shotParams.a, shotParams,
                        ((TimestampPair) shutterPress.c()).getPressDownTimestampNs());
                GcamModuleJNI.ShotParams_shutter_press_up_timestamp_ns_set(shotParams.a, shotParams,
                        ((TimestampPair) shutterPress.c()).getPressUpTimestampNs());
            }
        }

        Log.d("createAeShotParams");
        // The AE params come from the context, using the requested exposure value and the resolved
        // capture mode.
        AeShotParams aeParams = context.createAeShotParams(exposureValue, captureMode);
        GcamModuleJNI.ShotParams_ae_set(shotParams.a, shotParams, aeParams.a, aeParams);

        Log.d("portraitRelighting");
        // Relighting params are built with a portrait flag that is true only when the context's
        // mode is PORTRAIT.
        shotParams.a().h(context.portraitRelighting.createParams(context.captureMode == CaptureMode.PORTRAIT));

        Log.d("profile");
        // Unless NO_ICC_OVERRIDE is set in the environment settings, the ICC output profile is
        // overridden with the ICC_OUTPUT_PROFILE setting, or 0 if that setting is absent.
        if (!context.environment.settings.getBoolean(SettingKeys.NO_ICC_OVERRIDE)) GcamModuleJNI.ShotParams_icc_output_profile_override_set(shotParams.a, shotParams, (Integer) context.settings.getInt(SettingKeys.ICC_OUTPUT_PROFILE).e(0));

        AGC.setP3(shotParams);

        Log.d("flash");
        final int flash_mode;

        // Maps by enum position. Ordinal 0 gives 0 and ordinal 2 gives 1. Any other ordinal, for
        // example 1 or 3, gives 2. Reordering FlashMode changes this mapping.
        switch (flashMode.ordinal()) {
            case 0:
                flash_mode = 0;
                break;
            case 2:
                flash_mode = 1;
                break;
            default:
                flash_mode = 2;
                break;
        }
        GcamModuleJNI.ShotParams_flash_mode_set(shotParams.a, shotParams, flash_mode);

        // Temporal binning is requested only when the settings report support and the mode is not
        // LONG_EXPOSURE. AGC.getTemporalBinning then decides the final value.
        boolean temporalBinningEnabled = AGC.getTemporalBinning(
                CameraEnvironment.supportsTemporalBinning(context.settings) && captureMode != CaptureMode.LONG_EXPOSURE);
        Log.d("tempBinning:", temporalBinningEnabled);
        GcamModuleJNI.ShotParams_allow_temporal_binning_set(shotParams.a, shotParams, temporalBinningEnabled);

        Log.d("wbSource");
        final int wbsrc = (Integer) context.settings.getInt(SettingKeysExtra.WB_SOURCE).e(0);
        // WB_SOURCE values 0, 1 and 2 index this table and become 1, 2 and 3. The switch below
        // works on awb_setting minus one.
        int awb_setting = new int[]{1, 2, 3}[wbsrc];
        if (awb_setting != 0) {
            switch (awb_setting - 1) {
                case 0:
                    GcamModuleJNI.ShotParams_recompute_wb_on_base_frame_set(shotParams.a, shotParams,
                            captureMode == CaptureMode.LONG_EXPOSURE && !skipWbCalc);
                    break;
                case 1:
                    GcamModuleJNI.ShotParams_recompute_wb_on_base_frame_set(shotParams.a, shotParams, true);
                    break;
                case 2:
                    GcamModuleJNI.ShotParams_recompute_wb_on_base_frame_set(shotParams.a, shotParams, false);
                    break;
            }
            GcamModuleJNI.ShotParams_recompute_wb_on_base_frame_set(shotParams.a, shotParams, awb_setting != 0);
        }
        // The base-frame white-balance flag is written again here with the result of
        // AGC.isOpenAWB().
        boolean open_awb = AGC.isOpenAWB();
        GcamModuleJNI.ShotParams_recompute_wb_on_base_frame_set(shotParams.a, shotParams, open_awb);

        Log.d("sabre");
        // Starts at 3, then the flags below are checked in priority order. Example: SABRE_MERGE
        // off, LEGACY_MERGE off and SPATIAL_MERGE on keep 3. With all three off the value is -1,
        // and no override is sent to the native side.
        int merge_method = 3;
        final int sabre_affinity = context.cameraConfigs.get(focalLenIndex).getSabreAffinity();
        final boolean preferSpatialRgb = context.settings.getBoolean(SettingKeysExtra.SPATIAL_RGB);
        // A zoom ratio of at least 1.2 counts as a trigger unless spatial RGB is preferred. For
        // example, zoom 1.5 with SPATIAL_RGB off gives true, and zoom 1.0 gives false.
        final boolean logScene = ((Float) context.zoomRatio.get()).floatValue() >= 1.2f && !preferSpatialRgb;
        final boolean longExposure = captureMode == CaptureMode.LONG_EXPOSURE
                && (context.settings.getBoolean(SettingKeysExtra.LONG_EXPOSURE_SABRE) || context.nightSightState.isSabreRequested());
        final boolean forceSabre = context.settings.getBoolean(SettingKeysExtra.FORCE_SABRE);
        // Sabre affinity 4 enables this trigger only when the RGBC_SABRE setting is also on.
        final boolean rgbcSabre = sabre_affinity == 4 && context.settings.getBoolean(SettingKeysExtra.RGBC_SABRE);
        final boolean motion = logScene || longExposure || forceSabre || rgbcSabre;
        // Automatic Sabre needs an RGBC back camera, a context mode other than PORTRAIT, and at
        // least one of the four triggers above.
        boolean sabreOk = CameraEnvironment.isRgbcBack(context.settings) && context.captureMode != CaptureMode.PORTRAIT && motion;
        final boolean sabreEnabled = context.settings.getBoolean(SettingKeysExtra.SABRE_MERGE);
        final boolean legacyMerge = context.settings.getBoolean(SettingKeysExtra.LEGACY_MERGE);
        final boolean spatialEnabled = context.settings.getBoolean(SettingKeysExtra.SPATIAL_MERGE);
        if (sabreEnabled)
        {
            merge_method = 1;
        }
        else if (legacyMerge)
        {
            merge_method = 0;
        }
        else if (!spatialEnabled)
        {
            merge_method = -1;
        }
        // A stored MERGE_METHOD of 0 or more replaces whatever the three flags chose. A negative
        // stored value leaves their choice in place.
        if(context.settings.getInt(SettingKeysExtra.MERGE_METHOD).g()
                && ((Integer) context.settings.getInt(SettingKeysExtra.MERGE_METHOD).c()).intValue() > -1)
        {
            merge_method = (Integer) context.settings.getInt(SettingKeysExtra.MERGE_METHOD).e(0);
        }
        if (merge_method > -1) {
            GcamModuleJNI.ShotParams_merge_method_override_set(shotParams.a, shotParams, merge_method);
        }
        // Sabre is allowed when the automatic conditions hold or when SABRE_MERGE is on. Spatial
        // RGB is allowed when either of its own two settings is on.
        GcamModuleJNI.ShotParams_allow_sabre_set(shotParams.a, shotParams, sabreOk || sabreEnabled);
        GcamModuleJNI.ShotParams_allow_spatial_rgb_set(shotParams.a, shotParams, preferSpatialRgb || spatialEnabled);

        AGC.mergeSetting(shotParams, context.settings);

        Log.d("shasta");
        final boolean shasta_enabled, shasta_zsl_ok;
        // the per-mode shasta key is chosen by the capture mode's position
        switch (captureMode.ordinal()) {
            case 0:
                shasta_zsl_ok = context.settings.getBoolean(SettingKeysExtra.SHASTA_STANDARD);
                break;
            case 1:
                shasta_zsl_ok = context.settings.getBoolean(SettingKeysShasta.SHASTA_LONG_EXPOSURE);
                break;
            case 2:
                shasta_zsl_ok = context.settings.getBoolean(SettingKeysExtra.SHASTA_HDRPLUS);
                break;
            default:
                shasta_zsl_ok = false;
        }
        shasta_enabled = shasta_zsl_ok;
        GcamModuleJNI.ShotParams_shasta_enabled_set(shotParams.a, shotParams, shasta_enabled);
        Log.d("shastaZSL", shasta_enabled);



        // The Shasta factor is sent only when the setting holds a value. Otherwise the native
        // default stays in place.
        final ojc shasta_factor = context.settings.getFloat(SettingKeysExtra.SHASTA_FACTOR);
        if (shasta_factor.g()) {
            Log.d("ShotParams_shasta_factor_set", ((Float) shasta_factor.c()).floatValue());
            GcamModuleJNI.ShotParams_shasta_factor_set(shotParams.a, shotParams, (Float) shasta_factor.c());
        }
        final boolean shasta_force = context.settings.getBoolean(SettingKeysExtra.SHASTA_FORCE);
        Log.d("ShotParams_shasta_force_set", shasta_force);
        GcamModuleJNI.ShotParams_shasta_force_set(shotParams.a, shotParams, shasta_force);

        if (captureMode == CaptureMode.LONG_EXPOSURE) {
            Log.d("nightSight");
            // Nightsight specific stuff NS
            final boolean motion_ok = context.settings.getBoolean(SettingKeysExtra.MOTION_EF);
            GcamModuleJNI.ShotParams_motion_ef_enabled_set(shotParams.a, shotParams, motion_ok);
            // Reads the handheld maximum shot capture time for the chosen focal length from the
            // physical stability params.
            final PhysicalStabilityParams psp = context.getPhysicalStabilityParams(focalLenIndex);
            final float nsHandheldPhysicalStabilityMaxShotCaptureTime =
                    GcamModuleJNI.PhysicalStabilityParams_max_handheld_shot_capture_time_ms_get(psp.a, psp);
            shotParams.h(nsHandheldPhysicalStabilityMaxShotCaptureTime);
            final CameraEnvironment env = context.environment;
            final boolean valid = env.valid;

            // The tripod path runs only when the environment is valid, the night-sight state
            // reports a tripod, and the lens faces back.
            if (valid && context.nightSightState.isOnTripod()
                    && ((Integer) context.characteristics.get(CameraCharacteristics.LENS_FACING)).intValue() == CameraCharacteristics.LENS_FACING_BACK) {
                GcamModuleJNI.ShotParams_device_is_on_tripod_set(shotParams.a, shotParams, true);
                if (downsampleBeforeMerge) {
                    GcamModuleJNI.ShotParams_downsample_by_2_before_merge_set(shotParams.a, shotParams, true);

                    // The aspect ratio of the capture size picks the target size. A 16:9 capture
                    // uses 1920x1080, and any other ratio uses 1920x1440.
                    final SizeInt base = (SizeUtil.ASPECT_16_9.matches(SizeUtil.aspectRatioOf(context.captureSize)) ? SIZE_1080P : SIZE_1440P);
                    shotParams.a().j(base.width);
                    shotParams.a().i(base.height);
                }
                GcamModuleJNI.ShotParams_shasta_enabled_set(shotParams.a, shotParams, false);     // Disable here
                // The tripod limits below are set if any recorded exposure time reaches
                // LONG_EXPOSURE_THRESHOLD: 15000 ms of total capture time and 1000 ms per
                // exposure.
                final Collection<Long> exposures = (Collection<Long>) context.exposureHistory.exposureTimes.values();

                for (final Long exposure : exposures) {
                    if (exposure >= TimeThresholds.LONG_EXPOSURE_THRESHOLD) {
                        GcamModuleJNI.ShotParams_tripod_max_total_capture_time_ms_set(shotParams.a, shotParams, 15000.0f);
                        GcamModuleJNI.ShotParams_tripod_max_exposure_time_ms_set(shotParams.a, shotParams, 1000.0f);
                    }
                }

                shotParams.h(Float.POSITIVE_INFINITY);
            }

            // This check reads PSAF_FRAME_COUNT from the environment settings, and only a positive
            // count enables PSAF. The frame count, maximum exposure time and brightness threshold
            // are then read from the context settings, and the last two are applied only when
            // present.
            if (env.settings.getInt(SettingKeysExtra.PSAF_FRAME_COUNT).g() &&
                    ((Integer) env.settings.getInt(SettingKeysExtra.PSAF_FRAME_COUNT).c()).intValue() > 0) {
                Log.d("psaf");
                GcamModuleJNI.ShotParams_psaf_frame_count_set(shotParams.a, shotParams,
                        (Integer) context.settings.getInt(SettingKeysExtra.PSAF_FRAME_COUNT).e(0));
                final ojc max_exp_time = context.settings.getFloat(SettingKeysExtra.PSAF_MAX_EXPOSURE_TIME);
                if (max_exp_time.g()) {
                    GcamModuleJNI.ShotParams_psaf_max_exposure_time_ms_set(shotParams.a, shotParams, (Float) max_exp_time.c());
                }
                final ojc log_scene_brightness_threshold = context.settings.getFloat(SettingKeysExtra.PSAF_LOG_SCENE_BRIGHTNESS_THRESHOLD);
                if (log_scene_brightness_threshold.g()) {
                    GcamModuleJNI.ShotParams_psaf_log_scene_brightness_threshold_override_set(shotParams.a, shotParams,
                            (Float) log_scene_brightness_threshold.c());
                }
            }

        }
        // Receives the per-mode Shasta flag worked out above. The tripod path's native disable
        // does not change this value.
        AGC.setShasta(context, crr, shotParams, shasta_enabled);

        Log.d("finalize");

        // The final three flags are copied straight from their boolean settings, with no
        // dependence on the capture mode.
        final boolean skyOpt = context.settings.getBoolean(SettingKeysExtra.OPTIMIZE_SKY);
        GcamModuleJNI.ShotParams_optimize_sky_set(shotParams.a, shotParams, skyOpt);

        final boolean baseFrameSelect = context.settings.getBoolean(SettingKeysExtra.NONZSL_EXTENDED_BASE_FRAME_SELECTION);
        GcamModuleJNI.ShotParams_nonzsl_extended_base_frame_selection_set(shotParams.a, shotParams, baseFrameSelect);

        final boolean rerunFaceDetection = context.settings.getBoolean(SettingKeysExtra.RERUN_FACE_DETECTION);
        GcamModuleJNI.ShotParams_rerun_face_detection_set(shotParams.a, shotParams, rerunFaceDetection);

        return shotParams;
    }
}
