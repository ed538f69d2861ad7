// Stand-in for the host camera app's configuration keys (the host app can't be had here): the
// keys that the mod's capture hooks read and write, each a key of the host's configuration.
package unnamed;

import com.google.android.apps.camera.configuration.GcaConfigBaseKey;
import com.google.android.apps.camera.configuration.GcaConfigIntKey;
import com.google.common.collect.ImmutableSet;

/** A key of the host's configuration. */
class ConfigKey extends GcaConfigBaseKey {
    ConfigKey(String propertyString) {
        super(propertyString);
    }

    /** An integer key: the values it may take and their labels. */
    static GcaConfigIntKey of(String propertyString, ImmutableSet<Integer> values, ImmutableSet<String> labels) {
        return new GcaConfigIntKey(propertyString, values, labels);
    }
}

class BaseKeys {
    static final ConfigKey FEATURES_ENABLED = new ConfigKey("base.features_enabled");
}

class CamcorderKeys {
    static final ConfigKey CODEC_AVC = new ConfigKey("camcorder.codec_avc");
    static final ConfigKey CODEC_HEVC = new ConfigKey("camcorder.codec_hevc");
    static final ConfigKey CODEC_VIDEO = new ConfigKey("camcorder.codec_video");
    static final ConfigKey HDR_VIDEO = new ConfigKey("camcorder.hdr_video");
    static final ConfigKey HIGH_FRAME_RATE = new ConfigKey("camcorder.high_frame_rate");
    static final ConfigKey SLOW_MOTION = new ConfigKey("camcorder.slow_motion");
    static final ConfigKey STABILIZATION = new ConfigKey("camcorder.stabilization");
    static final ConfigKey STABILIZATION_AUTO = new ConfigKey("camcorder.stabilization_auto");
    static final ConfigKey STANDARD_FRAME_RATE = new ConfigKey("camcorder.standard_frame_rate");
    static final ConfigKey TIMELAPSE = new ConfigKey("camcorder.timelapse");
    static final ConfigKey TRK_YUV = new ConfigKey("camcorder.trk_yuv");
}

class CameraKeys {
    static final GcaConfigBaseKey CAMERA_OVERRIDE = ConfigKey.of("camera.camera_override", ImmutableSet.of(-1,0,1), ImmutableSet.of("Off", "0", "1"));
    static final ConfigKey LARGE_PREVIEW = new ConfigKey("camera.large_preview");
    static final ConfigKey LOGICAL_CAMERA = new ConfigKey("camera.logical_camera");
    static final ConfigKey LOGICAL_CAMERA_PREVIEW = new ConfigKey("camera.logical_camera_preview");
    static final ConfigKey LOGICAL_CAMERA_SWITCH = new ConfigKey("camera.logical_camera_switch");
    static final ConfigKey LOGICAL_ZOOM = new ConfigKey("camera.logical_zoom");
    static final ConfigKey LOGICAL_ZOOM_SMOOTH = new ConfigKey("camera.logical_zoom_smooth");
    static final ConfigKey PCK_LARGE_YUV = new ConfigKey("camera.pck_large_yuv");
    static final ConfigKey PRIVATE_REPROCESSING = new ConfigKey("camera.private_reprocessing");
    static final ConfigKey RAW_CAPTURE = new ConfigKey("camera.raw_capture");
    static final ConfigKey YUV_REPROCESSING = new ConfigKey("camera.yuv_reprocessing");
}

class FeatureKeys {
    static final ConfigKey CAPTURE_OPTION = new ConfigKey("feature.capture_option");
    static final ConfigKey PREVIEW_OPTION = new ConfigKey("feature.preview_option");
    static final ConfigKey VIDEO_OPTION = new ConfigKey("feature.video_option");
}

class GeneralKeys {
    static final ConfigKey DEVELOPER_OPTIONS = new ConfigKey("general.developer_options");
}

class ImagingKeys {
    static final ConfigKey DENOISE = new ConfigKey("imaging.denoise");
    static final ConfigKey SHARPEN = new ConfigKey("imaging.sharpen");
    static final ConfigKey TONEMAP = new ConfigKey("imaging.tonemap");
}

class InterfaceKeys {
    static final ConfigKey SHOW_HINTS = new ConfigKey("interface.show_hints");
}

class ModeKeys {
    static final ConfigKey ASTRO_ENABLED = new ConfigKey("mode.astro_enabled");
    static final ConfigKey NIGHT_AUTO = new ConfigKey("mode.night_auto");
    static final ConfigKey NIGHT_ENABLED = new ConfigKey("mode.night_enabled");
    static final ConfigKey NIGHT_FORCE = new ConfigKey("mode.night_force");
}

class MtsKeys {
    static final ConfigKey FAST_HDR = new ConfigKey("mts.fast_hdr");
    static final ConfigKey GPU_YUV = new ConfigKey("mts.gpu_yuv");
    static final ConfigKey RESOLUTION_4K = new ConfigKey("mts.resolution_4k");
}

class OutputKeys {
    static final ConfigKey SAVE_JPEG = new ConfigKey("output.save_jpeg");
    static final ConfigKey SAVE_METADATA = new ConfigKey("output.save_metadata");
}

class PipelineKeys {
    static final ConfigKey GPU_PIPELINE = new ConfigKey("pipeline.gpu_pipeline");
    static final ConfigKey PIPELINE_ENABLED = new ConfigKey("pipeline.pipeline_enabled");
}

class ProcessingKeys {
    static final ConfigKey ASYNC_FINISH = new ConfigKey("processing.async_finish");
    static final ConfigKey CPU_FALLBACK = new ConfigKey("processing.cpu_fallback");
    static final ConfigKey GPU_ALIGN = new ConfigKey("processing.gpu_align");
    static final ConfigKey GPU_FINISH = new ConfigKey("processing.gpu_finish");
    static final ConfigKey GPU_MERGE = new ConfigKey("processing.gpu_merge");
    static final ConfigKey LEGACY_FINISH = new ConfigKey("processing.legacy_finish");
    static final ConfigKey LEGACY_MERGE = new ConfigKey("processing.legacy_merge");
}

class ServiceKeys {
    static final ConfigKey REMOTE_SERVICE = new ConfigKey("service.remote_service");
}

class SettingKeysExtra {
    static final ConfigKey CATSHARK_ENABLED = new ConfigKey("camera.catshark_enabled");
    static final ConfigKey CATSHARK_PREVIEW = new ConfigKey("camera.catshark_preview");
    static final ConfigKey DEBUG_DUMP_FRAMES = new ConfigKey("camera.debug_dump_frames");
    static final ConfigKey DEBUG_DUMP_METADATA = new ConfigKey("camera.debug_dump_metadata");
    static final ConfigKey DEBUG_DUMP_PAYLOAD = new ConfigKey("camera.debug_dump_payload");
    static final ConfigKey DEBUG_DUMP_RAW = new ConfigKey("camera.debug_dump_raw");
    static final GcaConfigBaseKey DEBUG_FIRST_FRAME = ConfigKey.of("camera.debug_first_frame", ImmutableSet.of(-1,0,1), ImmutableSet.of("Off", "0", "1"));
    static final ConfigKey DEBUG_FRAME_COUNTS = new ConfigKey("camera.debug_frame_counts");
    static final GcaConfigBaseKey DEBUG_LAST_FRAME = ConfigKey.of("camera.debug_last_frame", ImmutableSet.of(-1,0,1), ImmutableSet.of("Off", "0", "1"));
    static final ConfigKey DEBUG_LEVEL = new ConfigKey("camera.debug_level");
    static final ConfigKey DEBUG_LIMITS = new ConfigKey("camera.debug_limits");
    static final ConfigKey DEBUG_OVERLAY = new ConfigKey("camera.debug_overlay");
    static final ConfigKey DEBUG_OVERLAY_EXTENDED = new ConfigKey("camera.debug_overlay_extended");
    static final ConfigKey DEBUG_OVERRIDE = new ConfigKey("camera.debug_override");
    static final ConfigKey DEBUG_STATS = new ConfigKey("camera.debug_stats");
    static final ConfigKey DEBUG_STATS_EXTENDED = new ConfigKey("camera.debug_stats_extended");
    static final ConfigKey DEBUG_TIMING = new ConfigKey("camera.debug_timing");
    static final ConfigKey DEBUG_TIMING_EXTENDED = new ConfigKey("camera.debug_timing_extended");
    static final ConfigKey DISABLE_HDRPLUS_POSTVIEW = new ConfigKey("camera.disable_hdrplus_postview");
    static final ConfigKey FORCE_FULL_RES = new ConfigKey("camera.force_full_res");
    static final ConfigKey FORCE_PSL = new ConfigKey("camera.force_psl");
    static final ConfigKey FORCE_SABRE = new ConfigKey("camera.force_sabre");
    static final ConfigKey LEGACY_MERGE = new ConfigKey("camera.legacy_merge");
    static final ConfigKey LONG_EXPOSURE_SABRE = new ConfigKey("camera.long_exposure_sabre");
    static final ConfigKey LOW_LIGHT_MERGE = new ConfigKey("camera.low_light_merge");
    static final ConfigKey LOW_LIGHT_MERGE_AUTO = new ConfigKey("camera.low_light_merge_auto");
    static final GcaConfigBaseKey MERGE_METHOD = ConfigKey.of("camera.merge_method", ImmutableSet.of(-1,0,1,2,3), ImmutableSet.of("Auto", "Legacy", "Sabre", "Spatial", "Spatial RGB"));
    static final ConfigKey MOTION_EF = new ConfigKey("camera.motion_ef");
    static final ConfigKey MOTION_METADATA = new ConfigKey("camera.motion_metadata");
    static final ConfigKey NONZSL_EXTENDED_BASE_FRAME_SELECTION = new ConfigKey("camera.nonzsl_extended_base_frame_selection");
    static final ConfigKey OPTIMIZE_SKY = new ConfigKey("camera.optimize_sky");
    static final GcaConfigBaseKey PSAF_FRAME_COUNT = ConfigKey.of("camera.psaf_frame_count", ImmutableSet.of(-1,0,1), ImmutableSet.of("Off", "0", "1"));
    static final ConfigKey PSAF_LOG_SCENE_BRIGHTNESS_THRESHOLD = new ConfigKey("camera.psaf_log_scene_brightness_threshold");
    static final ConfigKey PSAF_MAX_EXPOSURE_TIME = new ConfigKey("camera.psaf_max_exposure_time");
    static final ConfigKey RERUN_FACE_DETECTION = new ConfigKey("camera.rerun_face_detection");
    static final ConfigKey RGBC_SABRE = new ConfigKey("camera.rgbc_sabre");
    static final ConfigKey SABRE_ALLOWED = new ConfigKey("camera.sabre_allowed");
    static final ConfigKey SABRE_MERGE = new ConfigKey("camera.sabre_merge");
    static final ConfigKey SHASTA_FACTOR = new ConfigKey("camera.shasta_factor");
    static final ConfigKey SHASTA_FORCE = new ConfigKey("camera.shasta_force");
    static final ConfigKey SHASTA_HDRPLUS = new ConfigKey("camera.shasta_hdrplus");
    static final ConfigKey SHASTA_PSL = new ConfigKey("camera.shasta_psl");
    static final ConfigKey SHASTA_STANDARD = new ConfigKey("camera.shasta_standard");
    static final ConfigKey SHASTA_ZSL = new ConfigKey("camera.shasta_zsl");
    static final ConfigKey SPATIAL_MERGE = new ConfigKey("camera.spatial_merge");
    static final ConfigKey SPATIAL_RGB = new ConfigKey("camera.spatial_rgb");
    static final ConfigKey SPATIAL_RGB_FORCE = new ConfigKey("camera.spatial_rgb_force");
    static final GcaConfigBaseKey WB_SOURCE = ConfigKey.of("camera.wb_source", ImmutableSet.of(0,1,2), ImmutableSet.of("Long exposure only", "Always", "Never"));
    static final ConfigKey WIENER_FORCE = new ConfigKey("camera.wiener_force");
    static final ConfigKey ZSL_ENABLED = new ConfigKey("camera.zsl_enabled");
    static final ConfigKey ZSL_PREFERRED = new ConfigKey("camera.zsl_preferred");
}

class SettingKeysShasta {
    static final ConfigKey FRONT_PORTRAIT = new ConfigKey("camera.shasta.front_portrait");
    static final ConfigKey FRONT_PORTRAIT_SOURCE = new ConfigKey("camera.shasta.front_portrait_source");
    static final ConfigKey GOUDA_CAPTURE = new ConfigKey("camera.shasta.gouda_capture");
    static final ConfigKey GOUDA_ENABLED = new ConfigKey("camera.shasta.gouda_enabled");
    static final ConfigKey GOUDA_PREVIEW = new ConfigKey("camera.shasta.gouda_preview");
    static final ConfigKey GOUDA_RAW = new ConfigKey("camera.shasta.gouda_raw");
    static final ConfigKey GOUDA_SHASTA_ZSL = new ConfigKey("camera.shasta.gouda_shasta_zsl");
    static final ConfigKey GOUDA_STABILIZATION = new ConfigKey("camera.shasta.gouda_stabilization");
    static final ConfigKey GOUDA_ZOOM = new ConfigKey("camera.shasta.gouda_zoom");
    static final ConfigKey GOUDA_ZOOM_AUTO = new ConfigKey("camera.shasta.gouda_zoom_auto");
    static final ConfigKey SHASTA_LONG_EXPOSURE = new ConfigKey("camera.shasta.shasta_long_exposure");
}
