// Stand-in for the host camera app's GCam binding (the host app and its native library can't be had here):
// the setters and getters of its objects' fields, which keep the values in the object given, so a
// caller can read back what was set.
package com.google.googlex.gcam;

public class GcamModuleJNI {
    /** 0, 90, 180 or 270 degrees as the library's rotation 0 to 3. */
    public static int DegreesToImageRotation(int degrees) {
        return ((degrees % 360 + 360) % 360) / 90;
    }

    /**
     * Each setter here ignores the handle a and keeps the value in the Java object's values map
     * under the field's name. The real binding's native setter writes through the handle into the
     * native object instead, so a value set here is seen only by code that reads that map.
     */
    public static void FrameMetadata_actual_analog_gain_set(long a, FrameMetadata object, Object value) {
        object.values.put("actual_analog_gain", value);
    }

    public static void FrameMetadata_actual_exposure_time_ms_set(long a, FrameMetadata object, Object value) {
        object.values.put("actual_exposure_time_ms", value);
    }

    public static void FrameMetadata_applied_digital_gain_set(long a, FrameMetadata object, Object value) {
        object.values.put("applied_digital_gain", value);
    }

    public static void FrameMetadata_post_raw_digital_gain_set(long a, FrameMetadata object, Object value) {
        object.values.put("post_raw_digital_gain", value);
    }

    public static Boolean FrameRequest_try_to_lock_black_level_get(long a, FrameRequest object) {
        return (Boolean) object.values.getOrDefault("try_to_lock_black_level", false);
    }

    /** The library's first camera of a type; -1 when it has none. */
    @SuppressWarnings("unchecked")
    public static int Gcam_FindFirstCamera(long a, Gcam gcam, int type) {
        java.util.List<Integer> types = (java.util.List<Integer>) gcam.values.get("cameras");
        return types == null ? -1 : types.indexOf(type);
    }

    public static float PhysicalStabilityParams_max_handheld_shot_capture_time_ms_get(long a, PhysicalStabilityParams object) {
        return (Float) object.values.getOrDefault("max_handheld_shot_capture_time_ms", 0f);
    }

    public static void ShotParams_ae_set(long a, ShotParams shot, long aeHandle, AeShotParams ae) {
        shot.values.put("ae", ae);
    }

    public static void ShotParams_allow_base_frame_reuse_set(long a, ShotParams object, Object value) {
        object.values.put("allow_base_frame_reuse", value);
    }

    public static void ShotParams_allow_sabre_set(long a, ShotParams object, Object value) {
        object.values.put("allow_sabre", value);
    }

    public static void ShotParams_allow_spatial_rgb_set(long a, ShotParams object, Object value) {
        object.values.put("allow_spatial_rgb", value);
    }

    public static void ShotParams_allow_temporal_binning_set(long a, ShotParams object, Object value) {
        object.values.put("allow_temporal_binning", value);
    }

    public static void ShotParams_compress_merged_dng_set(long a, ShotParams object, Object value) {
        object.values.put("compress_merged_dng", value);
    }

    public static void ShotParams_device_is_on_tripod_set(long a, ShotParams object, Object value) {
        object.values.put("device_is_on_tripod", value);
    }

    public static void ShotParams_downsample_by_2_before_merge_set(long a, ShotParams object, Object value) {
        object.values.put("downsample_by_2_before_merge", value);
    }

    public static void ShotParams_flash_mode_set(long a, ShotParams object, Object value) {
        object.values.put("flash_mode", value);
    }

    public static void ShotParams_icc_output_profile_override_set(long a, ShotParams object, Object value) {
        object.values.put("icc_output_profile_override", value);
    }

    public static void ShotParams_image_rotation_set(long a, ShotParams object, Object value) {
        object.values.put("image_rotation", value);
    }

    public static void ShotParams_manually_rotate_final_jpg_set(long a, ShotParams object, Object value) {
        object.values.put("manually_rotate_final_jpg", value);
    }

    public static void ShotParams_merge_method_override_set(long a, ShotParams object, Object value) {
        object.values.put("merge_method_override", value);
    }

    public static void ShotParams_motion_ef_enabled_set(long a, ShotParams object, Object value) {
        object.values.put("motion_ef_enabled", value);
    }

    public static void ShotParams_nonzsl_extended_base_frame_selection_set(long a, ShotParams object, Object value) {
        object.values.put("nonzsl_extended_base_frame_selection", value);
    }

    public static void ShotParams_optimize_sky_set(long a, ShotParams object, Object value) {
        object.values.put("optimize_sky", value);
    }

    public static void ShotParams_psaf_frame_count_set(long a, ShotParams object, Object value) {
        object.values.put("psaf_frame_count", value);
    }

    public static void ShotParams_psaf_log_scene_brightness_threshold_override_set(long a, ShotParams object, Object value) {
        object.values.put("psaf_log_scene_brightness_threshold_override", value);
    }

    public static void ShotParams_psaf_max_exposure_time_ms_set(long a, ShotParams object, Object value) {
        object.values.put("psaf_max_exposure_time_ms", value);
    }

    public static void ShotParams_recompute_wb_on_base_frame_set(long a, ShotParams object, Object value) {
        object.values.put("recompute_wb_on_base_frame", value);
    }

    public static void ShotParams_rerun_face_detection_set(long a, ShotParams object, Object value) {
        object.values.put("rerun_face_detection", value);
    }

    public static void ShotParams_save_merged_dng_set(long a, ShotParams object, Object value) {
        object.values.put("save_merged_dng", value);
    }

    public static void ShotParams_shasta_enabled_set(long a, ShotParams object, Object value) {
        object.values.put("shasta_enabled", value);
    }

    public static void ShotParams_shasta_factor_set(long a, ShotParams object, Object value) {
        object.values.put("shasta_factor", value);
    }

    public static void ShotParams_shasta_force_set(long a, ShotParams object, Object value) {
        object.values.put("shasta_force", value);
    }

    public static void ShotParams_shutter_press_down_timestamp_ns_set(long a, ShotParams object, Object value) {
        object.values.put("shutter_press_down_timestamp_ns", value);
    }

    public static void ShotParams_shutter_press_up_timestamp_ns_set(long a, ShotParams object, Object value) {
        object.values.put("shutter_press_up_timestamp_ns", value);
    }

    public static void ShotParams_tripod_max_exposure_time_ms_set(long a, ShotParams object, Object value) {
        object.values.put("tripod_max_exposure_time_ms", value);
    }

    public static void ShotParams_tripod_max_total_capture_time_ms_set(long a, ShotParams object, Object value) {
        object.values.put("tripod_max_total_capture_time_ms", value);
    }

    public static void ShotParams_zsl_set(long a, ShotParams object, Object value) {
        object.values.put("zsl", value);
    }
}
