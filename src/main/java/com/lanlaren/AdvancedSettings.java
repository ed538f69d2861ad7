/*
 * Static accessors that turn stored menu and aux profile preferences into the values camera code
 * asks for, reading Pref on every call with no caching. Most map an integer flag to a boolean, or
 * fall back to a caller default when the stored value is zero. Two also have side effects:
 * getHdrNet can write a preference back, and getShading updates shared log state.
 */
package com.lanlaren;

import agc.Agc;

import com.Utils.Pref;

public class AdvancedSettings {
	public static boolean getAutoNs(boolean def) {
		// Tri-state rule: a stored -1 (also the default when unset) forces false, 1 forces true,
		// and any other value, such as 0, defers to def.
		int autoNs = Pref.MenuValue("pref_auto_ns_key", -1);
		return autoNs == -1 ? false : (autoNs == 1 ? true : def);
	}
	
	public static boolean getFixShastaZSL(boolean def) {
		return false;
	}
	
	public static boolean isOpenGLPreviewSupported() {
    	boolean isSupported = Pref.MenuValue("pref_glpreview_key") == 1;
    	Log.d("isOpenGLPreviewSupported:", isSupported);
    	return isSupported;
	}
	
	public static boolean isAnalysisYuvSupported() {
    	boolean isSupported = Pref.MenuValue("pck_analysis_yuv") == 1;
    	Log.d("isOpenGLPreviewSupported:", isSupported);
    	return isSupported;
	}
	
	public static String getPhotoPrefix() {
		return Pref.getStringValue("pref_prefix_key", "AGC_");
	}
	
	public static float getPortraitZoomValue(float value) {
		return value;
	}
	
	public static int getHdrNet() {
		// When the aux profile sets its override flag, its HDR net value is copied into the menu
		// preference before the read, so the copied value persists for later calls even after the
		// override flag is cleared.
		if (Pref.getAuxProfilePrefIntValue("lib_override_hdrnet_key") == 1)
			Pref.setMenuValue("pref_hdrnet_key", 
							Pref.getAuxProfilePrefIntValue("lib_pref_hdrnet_key"));
		return Pref.MenuValue("pref_hdrnet_key");
	}
	
	public static String getVideoPrefix() {
		return Pref.getStringValue("pref_vid_prefix_key", "VID_");
	}
	
	/**
	 * Builds a suffix pattern from the caller's date, which a non-empty custom date replaces. A
	 * user suffix and, optionally, a profile name are each appended as '.text' in single quotes.
	 * For example, date yyyyMMdd, suffix X and profile index 1 give yyyyMMdd'.X'.'KaNight'.
	 */
	public static String getPhotoSuffix(String date) {
		String p = date;
		String custom_date = Pref.getStringValue("pref_date_key", "");
		if (!custom_date.equals("")) p = custom_date;
		
		String pref_date_key = Pref.getStringValue("pref_suffix_key", "");
		if (pref_date_key != null && !pref_date_key.equals(""))
			p += "'." + pref_date_key + "'";
		
		if (Pref.MenuValue("pref_profile_prefix_key", 0) == 1) {
			String extra = "";
			switch (Pref.MenuValue("lib_patch_profile_key", 0)) {
			case 0: extra = "Default";
				break;
			case 1: extra = "KaNight";
				break;
			case 2: extra = "KaDay";
				break;
			// Indices past the three built-in ones use the profile's title, or Profile plus the
			// index minus 2 when the title is empty, so index 5 becomes Profile3.
			default: 
				String profileNamee = Pref.getAuxProfilePrefStringValue("lib_profile_title_key");
				extra = profileNamee.equals("") ? ("Profile"+(Pref.MenuValue("lib_patch_profile_key", 0)-2)) : profileNamee;
			}
			p += "'." + extra + "'";
		}
		return p;
	}
	
	public static int getFocusLockTime(int defVal) {
		// Zero means unset here and in the similar getters below, so a stored 0 can never override
		// the caller's default.
		int p = Pref.MenuValue("pref_focus_lock_time_key", 0);
		return p != 0 ? p : defVal;
	}
	
	public static int getColorTheme(int defVal) {
		int p = Pref.MenuValue("pref_color_theme_key", 0);
		return p != 0 ? p : defVal;
	}
	
	public static int get4KTimelapse() {
		return Pref.MenuValue("pref_4k_timelapse_key");
	}
	
	public static int getJPGQuality(String key) {
		return Pref.MenuValue("pref_qjpg_key",97);
	}
	
	public static boolean getCompressMergedDNG(boolean def) {
		boolean isDisabled = Pref.MenuValue("pref_disabled_compress_merged_dng_key", 0) == 1;
		return isDisabled ? false : def;
	}
	
	public static float getMaxZoom(float osVersionMaxZoom) {
		// Same zero-means-unset rule for a float: only a non-zero stored zoom replaces the value
		// supplied by the caller.
		float p = Pref.getFloatValue("pref_max_zoom_key", 0.0f);
		return p != 0.0f ? p : osVersionMaxZoom;
	}

	public static float getAperture() {
		// Returns one of two fixed values, chosen by whether the aperture preference is non-zero;
		// the device check in Agc selects a different pair.
		if(Agc.isXiaomi13Ultra())
			return Pref.MenuValue("pref_aperture_key") != 0 ? 4.0f : 0.0f;
		return Pref.MenuValue("pref_aperture_key") != 0 ? 2.4f : 1.5f ;
	}
	
	public static boolean getVideoBrightnessFix() {
		int fix = Pref.MenuValue("pref_fix_video_brightness_key", 0);
		return fix == 1;
	}
	
	public static int getMeteringMode() {
		int mode =  Pref.getAuxProfilePrefIntValue("lib_pref_metering_mode_key");
		// The aux profile value wins unless it is 0, which defers to the menu preference.
		return mode == 0 ? Pref.MenuValue("pref_metering_mode_key") : mode;
	}
	
	public static boolean getAutoNightSight() {
		// True on devices matched by Agc.isPixel; otherwise true only when the lens supports
		// LEVEL3 and track focus is enabled.
		return Agc.isPixel() || (LensSettings.isSupportLEVEL3() && getTrackFocus());
	}

	public static boolean getHexagonDSP(boolean defaultValue) {
		return Agc.isGoogleDevice() ? defaultValue : defaultValue;
	}
	
	public static boolean getMaxBrigtness() {
		return Pref.MenuValue("pref_max_brigtness_key", 0) == 1;
	}

	public static int getVibro() {
		// Defaults to 1 when unset, unlike most flags here, which default to 0; updateColorsOnline
		// below does the same.
		return Pref.MenuValue("pref_vibro_key", 1);
	}
	
	public static int getPhotosGallery() {
		return Pref.MenuValue("pref_gallery_key");
	}
	
	public static int getShading() {
		// Grayscale on gives 0, otherwise -1. Every call also sets the shared LogData.Device.leica
		// flag and logs device data.
		int i = Pref.MenuValue("pref_photo_grayscale_key") == 1 ? 0 : -1;
		LogData.Device.leica = i == 0;
		LogData.Device.log();
		return i;
	}
	
	public static boolean getTrackFocus() {
		return Pref.MenuValue("pref_track_focus_key", 0) == 1;
	}

	public static int get48m() {
		return Pref.MenuValue("pref_48m_key");
	}

	public static int getMotion() {
		return Pref.MenuValue("pref_motion_key");
	}
	
	public static int getGeometricCalibrationQualityFix(int defVal) {
		if (Pref.MenuValue("pref_camera_lightroom_key") == 1) {
			// best calibration quality
			return 1;
		}
		return defVal;
	}
	
	public static boolean isShowAFData() {
		return Pref.MenuValue("pref_show_af_data_key", 0) == 1;
	}
	
	public static boolean isShowDebugData() {
		return Pref.MenuValue("pref_show_debug_data_key", 0) == 1;
	}
	
	public static int updateColorsOnline(){
		return Pref.MenuValue("pref_update_color_online_key", 1);
	}

	public static int getSunlightFix() {
		return Pref.MenuValue("pref_sunlight_key", 0);
	}
}
