/*
 * Bridges color preferences and the native color transform in Agc. ColorTransformSelector packs
 * nine adjusted bins and the stored manual 3x3 matrix into comma-separated strings. It passes them
 * to Agc.newColorTransform together with per-channel coefficients, the mode and the current camera
 * ID. onColorSelceted and setColorsValue read and write hue, saturation and luminance for one of
 * five colors. Both build their keys through getKey, so each patch profile and lens keeps its own
 * values.
 */
package com.lanlaren;

import agc.Agc;

import android.text.TextUtils;

import com.Utils.Lens;
import com.Utils.Pref;

public class ColorTransform {

	public static void ColorTransformSelector(float[] bins, int mode) {
		// A non-negative aux key from Agc takes priority; a negative one falls back to the key
		// from Lens, and the chosen key selects the camera ID passed along.
		int auxKey = Agc.getGcamAuxKey() >= 0 ? Agc.getGcamAuxKey() : Lens.getAuxKey();
		String ac = Lens.getCameraID(auxKey);
		String[] rs = new String[9];
		// Only the first nine bins are used; an array shorter than nine throws
		// ArrayIndexOutOfBoundsException.
		for (int i=0; i<9; i++) {
			rs[i] = Float.toString(bins[i]);
		}
		String adjusted = TextUtils.join(",", rs);
		String manual = TextUtils.join(",", ManualColorTransform());
		Agc.newColorTransform(
				Pref.getColorsIntValue("cct", "pref_color_transform_key", 0), manual, adjusted,
				Pref.getColorsFloatValue("color", "pref_red_coeff_key", 1.0f),
				Pref.getColorsFloatValue("color", "pref_green_coeff_key", 1.0f),
				Pref.getColorsFloatValue("color", "pref_blue_coeff_key", 1.0f),
				Pref.getColorsFloatValue("color", "pref_yellow_coeff_key", 1.0f),
				Pref.getColorsFloatValue("color", "pref_cyan_coeff_key", 1.0f),
				mode, ac);
	}
	
	public static float ComputeColorTransformEntryVal(int i) {
		return Agc.computeColorTransformEntryVal(i);
	}
	
	/**
	 * Nine entries in row order (rr rg rb, then gr gg gb, then br bg bb), each falling back to a
	 * fixed default string when unset. The order matters because the entries are joined by
	 * position into one string.
	 */
	public static String[] ManualColorTransform() {
		return new String[] {
				Pref.getColorsStringValue("cct", "rr_key", "1.679"), Pref.getColorsStringValue("cct", "rg_key", "-0.937"), Pref.getColorsStringValue("cct", "rb_key", "0.257"),
				Pref.getColorsStringValue("cct", "gr_key", "-0.148"), Pref.getColorsStringValue("cct", "gg_key", "1.062"), Pref.getColorsStringValue("cct", "gb_key", "0.085"),
				Pref.getColorsStringValue("cct", "br_key", "0.093"), Pref.getColorsStringValue("cct", "bg_key", "-0.914"), Pref.getColorsStringValue("cct", "bb_key", "1.828")
			};
	}
	
	private static String getKey(String extra) {
		// Profiles at or beyond DEFAUT_PATCH_COUNT get their own lib_ keys, numbered from zero;
		// earlier profiles share the plain key. With DEFAUT_PATCH_COUNT + 1 selected,
		// pref_r_hue_key becomes lib_pref_r_hue_key_p1 plus the lens suffix.
		int patch_profile_key = Pref.MenuValue("lib_patch_profile_key")-Pref.DEFAUT_PATCH_COUNT;
		String result;
		if (patch_profile_key>=0) 
			result = "lib_"+extra+"_p"+patch_profile_key;
		else
			result = extra;
		// The lens suffix is added in both branches, so values stored for one lens stay apart from
		// another's.
		result += "_"+Lens.getAuxKeyString();
		return result;
	}

	/**
	 * Indices 0 to 4 select red, green, blue, yellow or cyan, and the result is {hue, saturation,
	 * luminance}. Stored values default to hue 0 and 1 for the other two, but an out-of-range
	 * index skips every read and returns all 1s.
	 */
	public static float[] onColorSelceted(int which) {
		float hueValue = 1f;
		float staValue = 1f;
		float lumValue = 1f;
		switch (which) {
		case 0:
			hueValue = Pref.getFloatValue(getKey("pref_r_hue_key"), 0.0f);
			staValue = Pref.getFloatValue(getKey("pref_satcct_r_key"), 1.0f);
			lumValue = Pref.getFloatValue(getKey("pref_red_coeff_key"), 1.0f);
			break;
		case 1:
			hueValue = Pref.getFloatValue(getKey("pref_g_hue_key"), 0.0f);
			staValue = Pref.getFloatValue(getKey("pref_satcct_g_key"), 1.0f);
			lumValue = Pref.getFloatValue(getKey("pref_green_coeff_key"), 1.0f);
			break;
		case 2:
			hueValue = Pref.getFloatValue(getKey("pref_b_hue_key"), 0.0f);
			staValue = Pref.getFloatValue(getKey("pref_satcct_b_key"), 1.0f);
			lumValue = Pref.getFloatValue(getKey("pref_blue_coeff_key"), 1.0f);
			break;
		case 3:
			hueValue = Pref.getFloatValue(getKey("pref_y_hue_key"), 0.0f);
			staValue = Pref.getFloatValue(getKey("pref_satcct_y_key"), 1.0f);
			lumValue = Pref.getFloatValue(getKey("pref_yellow_coeff_key"), 1.0f);
			break;
		case 4:
			hueValue = Pref.getFloatValue(getKey("pref_c_hue_key"), 0.0f);
			staValue = Pref.getFloatValue(getKey("pref_satcct_c_key"), 1.0f);
			lumValue = Pref.getFloatValue(getKey("pref_cyan_coeff_key"), 1.0f);
			break;
		}
		Log.e("onColorSelceted: "+which+" hueValue:"+hueValue+" staValue:"+staValue+" lumValue:"+lumValue);
		float[] result = new float[3];
		result[0] = hueValue;
		result[1] = staValue;
		result[2] = lumValue;
		return result;
	}

	/**
	 * Writes the same three keys that onColorSelceted reads for the same index, profile and lens;
	 * an index outside 0 to 4 only logs and stores nothing.
	 */
	public static void setColorsValue(int which, float hueValue, float staValue, float lumValue) {
		Log.i("setColorsValue: "+which+" hue:"+hueValue+" saturation:"+staValue+" luminance:"+lumValue);
		switch (which) {
		case 0:
			Pref.setMenuValue(getKey("pref_r_hue_key"), hueValue);
			Pref.setMenuValue(getKey("pref_satcct_r_key"), staValue);
			Pref.setMenuValue(getKey("pref_red_coeff_key"), lumValue);
			break;
		case 1:
			Pref.setMenuValue(getKey("pref_g_hue_key"), hueValue);
			Pref.setMenuValue(getKey("pref_satcct_g_key"), staValue);
			Pref.setMenuValue(getKey("pref_green_coeff_key"), lumValue);
			break;
		case 2:
			Pref.setMenuValue(getKey("pref_b_hue_key"), hueValue);
			Pref.setMenuValue(getKey("pref_satcct_b_key"), staValue);
			Pref.setMenuValue(getKey("pref_blue_coeff_key"), lumValue);
			break;
		case 3:
			Pref.setMenuValue(getKey("pref_y_hue_key"), hueValue);
			Pref.setMenuValue(getKey("pref_satcct_y_key"), staValue);
			Pref.setMenuValue(getKey("pref_yellow_coeff_key"), lumValue);
			break;
		case 4:
			Pref.setMenuValue(getKey("pref_c_hue_key"), hueValue);
			Pref.setMenuValue(getKey("pref_satcct_c_key"), staValue);
			Pref.setMenuValue(getKey("pref_cyan_coeff_key"), lumValue);
			break;

		default:
			break;
		}
	}
}
