/*
 * Wraps the app's default SharedPreferences in static getters and setters and reacts to preference
 * changes through one shared listener. Menu values are stored as strings, with booleans as "1" or
 * "0", and are parsed again on each read, falling back to a default when the key is absent or
 * empty. Per-camera keys add "_" plus an aux string from Lens, and profile keys add a _p<N>
 * segment chosen from lib_patch_profile_key. Constructing a Pref registers the listener and sets
 * up the shadow keys. From then on, each change runs the handlers in a fixed order; they can
 * rewrite related keys, forward values to Agc and raise needsRestart.
 */
package com.Utils;

import agc.Agc;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.Globals;
import com.lanlaren.Log;
import com.lanlaren.LogData;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every field and method is static; an instance exists only so its constructor can run the
 * listener and shadow-key setup.
 */
public class Pref {

    /**
     * Created lazily from Globals.getAppContext() by getAppSharedPreferences and
     * printAppSharedPreferencesAll, so the app context must exist before the first read or write.
     */
    private static SharedPreferences appSharedPreferences;

    /**
     * Set by handleRestart when a key outside its exclusions changes; nothing in this class sets
     * it back to false.
     */
    public static boolean needsRestart = false;

    // create listener instance
    private static SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener(){
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Each handler filters by key itself, and any write a handler makes that changes a
            // stored value raises a further change event that passes through this same chain.
            handleAstro(sharedPreferences, key);
            handlePrefSync(sharedPreferences, key);
            handleCustomLogical(sharedPreferences, key);
            handlePatch(sharedPreferences, key);
            handleRestart(sharedPreferences, key);
            handleShadowPref(sharedPreferences, key);
            handleNoiseModel(sharedPreferences, key);
        }
    };

    // keys whose change does not require a restart
    private static List<String> noRestartKey = Arrays.asList(
            "pref_camera_recordlocation_key"
            ,"pref_camera_dirty_lens_history_key"
    );

    // copies a changed per-camera "lib_" key into its patch profile key
    private static void handlePatch(SharedPreferences sharedPreferences, String key) {
        // While isProcessingProfile is true, lib_ changes are neither copied into a profile key
        // nor passed to Lens, and the Off cleanup below is skipped too.
        if (isProcessingProfile) return;
        if (key.startsWith("lib_")) {
            // Example: lib_sharpness_key_2 with patch_profile_key_2 = "1" splits into lib,
            // sharpness, key, 2 and is written as lib_sharpness_key_p1_2; an empty profile value
            // gives lib_sharpness_key_p_2. The profiled key fails this pattern, so a change event
            // raised by that write takes the else branch instead of copying again.
            if (key.matches(".*_key_\\d+$")) {
                String[] tokens;
                tokens = key.split("_");
                // note the patch profile preference we are tracking
                String proKey = "patch_profile_key_" + tokens[tokens.length - 1];
                // insert the profile token right before the camera suffix
                setMenuValue(TextUtils.join("_", insert(tokens, "p" + getStringValue(proKey), tokens.length)), getStringValue(key));
            } else {
                Lens.isCurrentCameraSuffix(key);
            }
            // if Off, delete key
            // we do it after previous step to propagate patch preference
            if (getStringValue(key).equals("Off (as in library)")) {
                // Only profiled keys such as lib_sharpness_key_p1_2 are removed; a plain
                // lib_sharpness_key_2 set to Off stays stored, after its value has been copied to
                // the profile key above.
                if (key.matches(".*_key_p\\d+_\\d+$")) {
                    remove(key);
                }
            }
        } else if (key.startsWith("patch_profile_key_")) {
        }
    }

    /**
     * Empty until the first Pref is constructed, so handleShadowPref matches nothing before then;
     * each entry K is kept equal to the value stored under K_new.
     */
    private static String[] shadowKeys = new String[] {};
    /**
     * SharedPreferences holds registered listeners only through weak references, which is why the
     * listener lives in a static field that keeps it reachable.
     */
    private static void initListener() {
        getAppSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Registers the listener and replaces shadowKeys, then copies each K_new into K once so shadow
     * keys start in sync before any change arrives.
     */
    public Pref() {
        initListener();
        shadowKeys = new String[] {
                "pref_camera_grid_lines_mode",
        };
        syncShadowKeys();
    }

    /**
     * Reads the shared shadowKeys array, so it only has work to do after the constructor has
     * filled it.
     */
    private static void syncShadowKeys() {
        SharedPreferences p = getAppSharedPreferences();
        for (String key : shadowKeys) {
            syncShadowPref(p, key + "_new", key);
        }
    }

    /**
     * Example: a change to pref_camera_grid_lines_mode_new is copied into
     * pref_camera_grid_lines_mode; other keys pass through untouched.
     */
    private static void handleShadowPref(SharedPreferences sharedPreferences, String key) {
        for (String shadowKey : shadowKeys) {
            if (key.equals(shadowKey + "_new")) {
                syncShadowPref(sharedPreferences, key, shadowKey);
            }
        }
    }

    // copies a value between keys, trying each preference type in turn
    private static void syncShadowPref(SharedPreferences p, String from, String to) {
        // An absent source leaves the target untouched, so removing K_new does not remove K.
        if (!p.contains(from)) return;

        // test PrefType
        try {
            // Each typed getter throws ClassCastException when the stored value has another type;
            // the exception is discarded and the next type is tried, so the first getter that
            // succeeds matches the stored type and the target is written with that same type.
            String value = p.getString(from, null);
            p.edit().putString(to, value).apply();
            return;
        } catch (Throwable t) {
        }
        try {
            int value = p.getInt(from, 0);
            p.edit().putInt(to, value).apply();
            return;
        } catch (Throwable t) {
        }
        try {
            float value = p.getFloat(from, 0);
            p.edit().putFloat(to, value).apply();
            return;
        } catch (Throwable t) {
        }
        try {
            boolean value = p.getBoolean(from, false);
            p.edit().putBoolean(to, value).apply();
            return;
        } catch (Throwable t) {
        }
        try {
            long value = p.getLong(from, 0);
            p.edit().putLong(to, value).apply();
            return;
        } catch (Throwable t) {
        }
        try {
            Set<String> value = p.getStringSet(from, null);
            p.edit().putStringSet(to, value).apply();
            return;
        } catch (Throwable t) {
        }
    }

    private static void handleRestart(SharedPreferences sharedPreferences, String key) {
        // Example: pref_social_app_x or pref_lens_title_key_2 leaves needsRestart as it is, while
        // any other key sets it, including keys written by handleNoiseModel or handlePatch when
        // their writes raise a change.
        if (noRestartKey.contains(key)) {
            return;
        }

        // custom noRestart cases
        if (key.startsWith("pref_social_app_")) return;
        if (key.startsWith("pref_lens_title_key_")) return; // skip LensId

        needsRestart = true;
    }

    private static void handleCustomLogical(SharedPreferences sharedPreferences, String key) {
    }

    public static boolean isProcessingProfile = false;
    /**
     * Logs the new value of pref_camera_astro only; every other key passes through.
     */
    private static void handleAstro(SharedPreferences sharedPreferences, String key) {
        if (key.equals("pref_camera_astro")) {
            Log.d(key, Pref.getValue(sharedPreferences, key).toString());
        }
    }

    private static void handleCameraLog(SharedPreferences sharedPreferences, String key) {
        // Example: pref_lens_focus_2 yields suffix 2, which is passed with the preferences to
        // LogData.Lens.log; keys without a trailing _<digits> are ignored.
        if (key.matches(".*_\\d+$")) {
            String[] tokens = key.split("_");
            String suffix = tokens[tokens.length - 1];
            LogData.Lens.log(suffix, sharedPreferences);
        }
    }

    private static void handleFocus(SharedPreferences sharedPreferences, String key) {
        // Only pref_af_mode_back is logged and triggers Globals.onReInit.
        if (key.equals("pref_af_mode_back")) {
            Log.d(key, Pref.getValue(sharedPreferences, key).toString());
            Globals.onReInit();
        }
    }

    private static void handleLog(SharedPreferences sharedPreferences, String key) {
        // avoid logging cloud keys and unwanted ones
        if (key.startsWith("pref_social_app")) return;
        if (key.startsWith("pref_camera_dirty_lens")) return;

        Log.d(key, Pref.getValue(sharedPreferences, key));
    }

    private static void handlePrefSync(SharedPreferences sharedPreferences, String key) {
        // handle advanced Preference formats like Set, Float, etc.
        Object value = getValue(sharedPreferences, key);
        if (value == null) return;

        Agc.onPreferenceChanged(key, Log.toString(value));
    }

    private static void handleNoiseModel(SharedPreferences sharedPreferences, String key) {
        if (key.startsWith("pref_noise_model_key")) {
            String modelPath = "";
            String currentValue = sharedPreferences.getString(key,"0");
            // Example: pref_noise_model_key_2 gives newKey _2, so the values below go to keys such
            // as as_r_key_2; the bare key gives an empty suffix and keys such as as_r_key.
            String newKey = key.replace("pref_noise_model_key", "");
            // a numeric value selects a built-in model, anything else is a file name in the noise folder
            try {
                // An empty value is treated as 0. Only a value that Integer.parseInt rejects sets
                // modelPath: "3" leaves it empty and writes nothing, while "model.txt" resolves to
                // that name inside Globals.noiseFolder.
                Integer.parseInt( currentValue.isEmpty() ? "0":currentValue );
            } catch (NumberFormatException c) {
                modelPath = new File(Globals.noiseFolder, currentValue).getAbsolutePath();
            }
            if (!modelPath.isEmpty()) {
                // The file is loaded into Agc first because the reads below return values from it.
                // Each of the sets A, B, C and D is read at indices 0 to 3 and stored under the r,
                // gr, gb and b keys, followed by one ISO value from index 0. Each of these 17
                // string writes is its own change event through the listener.
                Agc.updateNoiseModelPref(modelPath);

                setMenuValue("as_r_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(0, "A")));
                setMenuValue("as_gr_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(1, "A")));
                setMenuValue("as_gb_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(2, "A")));
                setMenuValue("as_b_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(3, "A")));

                setMenuValue("bs_r_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(0, "B")));
                setMenuValue("bs_gr_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(1, "B")));
                setMenuValue("bs_gb_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(2, "B")));
                setMenuValue("bs_b_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(3, "B")));

                setMenuValue("co_r_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(0, "C")));
                setMenuValue("co_gr_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(1, "C")));
                setMenuValue("co_gb_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(2, "C")));
                setMenuValue("co_b_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(3, "C")));

                setMenuValue("do_r_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(0, "D")));
                setMenuValue("do_gr_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(1, "D")));
                setMenuValue("do_gb_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(2, "D")));
                setMenuValue("do_b_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(3, "D")));

                setMenuValue("nr_isostep_key" + newKey, Double.toString(Agc.getUpdateNoiseModelPref(0, "ISO")));
            }
        }
    }

    /**
     * Applies the same lazy initialisation as getAppSharedPreferences and returns the getAll map;
     * it writes no output itself.
     */
    public static Map<String, ?> printAppSharedPreferencesAll() {
        if (appSharedPreferences == null) {
            appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(Globals.getAppContext());
        }
        Map<String, ?> prefsKeys = appSharedPreferences.getAll(); // Retrieve all values from the preferences.
        return prefsKeys;
    }

    /**
     * Accessors below call this, so the default preferences instance is fetched once and then
     * reused.
     */
    public static SharedPreferences getAppSharedPreferences() {
        if (appSharedPreferences == null) {
            appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(Globals.getAppContext());
        }
        return appSharedPreferences;
    }

    /**
     * Writes only when the key is absent; an existing value is kept even if it has another type.
     * Example: setDefaultValue(k, 5) stores int 5 on first run and does nothing once k exists.
     */
    public static void setDefaultValue(String key, int value) {
        if (!getAppSharedPreferences().contains(key)) {
            getAppSharedPreferences().edit().putInt(key, value).apply();
        }
    }

    public static void setDefaultValue(String prefKey, boolean b) {
        if (!getAppSharedPreferences().contains(prefKey)) {
            getAppSharedPreferences().edit().putBoolean(prefKey, b).apply();
        }
    }

    public static void setDefaultValue(String prefKey, long l) {
        if (!getAppSharedPreferences().contains(prefKey)) {
            getAppSharedPreferences().edit().putLong(prefKey, l).apply();
        }
    }

    public static void setDefaultValue(String prefKey, String s) {
        if (!getAppSharedPreferences().contains(prefKey)) {
            getAppSharedPreferences().edit().putString(prefKey, s).apply();
        }
    }

    public static void setDefaultValue(String prefKey, float f) {
        if (!getAppSharedPreferences().contains(prefKey)) {
            getAppSharedPreferences().edit().putFloat(prefKey, f).apply();
        }
    }

    public static void setDefaultValue(String prefKey, Set<String> l) {
        if (!getAppSharedPreferences().contains(prefKey)) {
            getAppSharedPreferences().edit().putStringSet(prefKey, l).apply();
        }
    }

    /**
     * Removal raises a change event: handlePrefSync then reads null and forwards nothing, while
     * handleRestart still flags a restart unless the key is excluded.
     */
    public static void remove(String key) {
        getAppSharedPreferences().edit().remove(key).apply();
    }

    // returns a copy of titles with value inserted at position index - 1
    private static String[] insert(String[] titles, String value, int index) {
        // Example: insert({"a","b"}, "x", 2) gives {"a","x","b"}. index must lie from 1 to
        // titles.length + 1; handlePatch passes titles.length, so the value lands just before the
        // last token.
        int length = titles.length + 1;
        String[] result = new String[length];
        for (int j = 0; j < length; j++) {
            if (j < index-1) {
                result[j] = titles[j];
            } else if (j == index-1) {
                result[j] = value;
            } else {
                result[j] = titles[j - 1];
            }
        }
        return result;
    }

    // reads a value of whatever type is stored under key
    public static Object getValue(SharedPreferences sharedPreferences, String key) {
        try {
            // An absent key returns null here, because getString only throws when the stored value
            // is not a String; a stored int makes it throw, so the first getter that succeeds
            // fixes the type of the returned box.
            return sharedPreferences.getString(key, null);
        } catch (Throwable t) {
        }
        try {
            return sharedPreferences.getInt(key, 0);
        } catch (Throwable t) {
        }
        try {
            return sharedPreferences.getFloat(key, 0);
        } catch (Throwable t) {
        }
        try {
            return sharedPreferences.getBoolean(key, false);
        } catch (Throwable t) {
        }
        try {
            return sharedPreferences.getLong(key, 0);
        } catch (Throwable t) {
        }
        try {
            return sharedPreferences.getStringSet(key, null);
        } catch (Throwable t) {
        }
        // Reached only if every typed getter threw.
        return null;
    }

    /**
     * These overloads store numbers and booleans as strings, so such keys must be read back with
     * getStringValue, MenuValue or the parsing getters, not with getInt or getFloat.
     */
    public static void setMenuValue(String key, int value) {
        getAppSharedPreferences().edit().putString(key, String.valueOf(value)).apply();
    }

    public static void setMenuValue(String key, float value) {
        getAppSharedPreferences().edit().putString(key, String.valueOf(value)).apply();
    }

    public static void setMenuValue(String key, String value) {
        getAppSharedPreferences().edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * Booleans become "1" or "0", which getBoolValue reads back through MenuValue as a comparison
     * with 0.
     */
    public static void setMenuValue(String key, boolean value) {
        getAppSharedPreferences().edit().putString(key, (value ? "1" : "0")).apply();
    }

    /**
     * This overload keeps the set type and stores the set itself rather than a string.
     */
    public static void setMenuValue(String key, Set<String> value) {
        getAppSharedPreferences().edit().putStringSet(key, value).apply();
    }

    /**
     * These overloads store the same string form that setMenuValue writes, but only when the key
     * is absent; example: true becomes "1", 2.5 becomes "2.5".
     */
    public static void setDefaultStringValue(String key, int value) {
        setDefaultValue(key, String.valueOf(value));
    }

    public static void setDefaultStringValue(String key, float value) {
        setDefaultValue(key, String.valueOf(value));
    }

    public static void setDefaultStringValue(String key, String value) {
        setDefaultValue(key, value);
    }

    public static void setDefaultStringValue(String key, boolean value) {
        setDefaultValue(key, value ? "1" : "0");
    }

    public static void setDefaultStringValue(String key, long value) {
        setDefaultValue(key, String.valueOf(value));
    }

    public static void setDefaultStringValue(String key, double value) {
        setDefaultValue(key, String.valueOf(value));
    }

    /**
     * Stores a real boolean, unlike setMenuValue(boolean); such a key is read with
     * getBooleanValue, since getBoolValue and MenuValue call getString and mixing the two forms
     * makes the typed getter throw ClassCastException.
     */
    public static void setBooleanValue(String key, boolean value) { getAppSharedPreferences().edit().putBoolean(key, value).apply(); }

    public static void setDefaultBooleanValue(String key, boolean value) {
        if (!getAppSharedPreferences().contains(key)) {
            setBooleanValue(key, value);
        }
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getAppSharedPreferences().getBoolean(key, defValue);
    }

    /**
     * Returns a long read from the string form through getLongValue, with default 0.
     */
    public static long getIntValue(String key) {
        return getLongValue(key, 0);
    }

    public static boolean getBoolValue(String key) {
        return getBoolValue(key, false);
    }

    /**
     * Example: a stored "1" or "5" gives true and "0" or "-1" gives false; an absent, empty or
     * non-numeric value falls back to defaultValue.
     */
    public static boolean getBoolValue(String key, boolean defaultValue) {
        return MenuValue(key, defaultValue ? 1 : 0)>0;
    }

    public static long getLongValue(String key) {
        return getLongValue(key, 0);
    }

    /**
     * An absent or empty value gives defaultValue; any other value must parse as a long, or
     * Long.parseLong throws NumberFormatException, which is not caught. The float, double and int
     * getters below follow the same rule.
     */
    public static long getLongValue(String key, long defaultValue) {
        String tmpVal = getStringValue(key, null);
        if (tmpVal != null && !tmpVal.isEmpty()) {
            return Long.parseLong(tmpVal);
        }
        return defaultValue;
    }

    public static float getFloatValue(String key) {
        return getFloatValue(key, 0);
    }

    public static float getFloatValue(String key, float defaultValue) {
        String tmpVal = getStringValue(key, null);
        if (tmpVal != null && !tmpVal.isEmpty()) {
            return Float.parseFloat(tmpVal);
        }
        return defaultValue;
    }

    public static double getDoubleValue(String key) {
        return getDoubleValue(key, 0);
    }

    public static double getDoubleValue(String key, double defaultValue) {
        String tmpVal = getStringValue(key, null);
        if (tmpVal != null && !tmpVal.isEmpty()) {
            return Double.parseDouble(tmpVal);
        }
        return defaultValue;
    }

    /**
     * Unlike MenuValue, a value such as "1.5" or "abc" throws here instead of returning
     * defaultValue.
     */
    public static int getIntValue(String key, int defaultValue) {
        String tmpVal = getStringValue(key, null);
        if (tmpVal != null && !tmpVal.isEmpty()) {
            return Integer.parseInt(tmpVal);
        }
        return defaultValue;
    }

    /**
     * The stored string is parsed as base 16, with "0" when absent; example: "ff" gives 255 and
     * "1A" gives 26. A stored empty string is not replaced and makes parseInt throw.
     */
    public static int getHexIntValue(String key) {
        String tmpVal = getStringValue(key, "0");
        return Integer.parseInt(tmpVal, 16);
    }

    public static long getHexLongValue(String key) {
        String tmpVal = getStringValue(key, "0");
        return Long.parseLong(tmpVal, 16);
    }

    public static String getStringValue(String key) {
        return getStringValue(key, "");
    }

    /**
     * Checks contains first, so an absent key returns defaultValue; a present key holding a
     * non-string makes getString throw ClassCastException.
     */
    public static String getStringValue(String key, String defaultValue) {
        SharedPreferences ps = Pref.getAppSharedPreferences();
        if (ps.contains(key))
            return ps.getString(key, defaultValue);
        return defaultValue;
    }

    /**
     * An absent key gives a new empty HashSet; a present key returns the stored set.
     */
    public static Set<String> getStringSetValue (String key) {
        Set<String> defaultSet = new HashSet<>();
        SharedPreferences prefs = Pref.getAppSharedPreferences();
        if (prefs.contains(key))
            return prefs.getStringSet(key, null);
        return defaultSet;
    }

    public static int MenuValue(String key) {
        return MenuValue(key,0);
    }

    /**
     * Example: "12" gives 12; an absent key or an empty string gives defaultValue; "1.5" or "abc"
     * prints a stack trace and also gives defaultValue.
     */
    public static int MenuValue(String key, int defaultValue) {
        int ret = defaultValue;
        String val = null;
        SharedPreferences ps = getAppSharedPreferences();
        if (ps.contains(key)) {
            val = ps.getString(key, null);
        } else {
            return ret;
        }
        try {
            if (!TextUtils.isEmpty(val)) {
                ret = Integer.parseInt(val);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public static boolean getAuxPrefBooleanValue(String prefKey) {
        return getAuxPrefBooleanValue(prefKey, false);
    }

    public static boolean getAuxPrefBooleanValue(String prefKey, boolean defaultValue) {
        // Per-camera keys append "_" plus the aux string from Lens, so pref_x with aux string 2
        // reads pref_x_2; this one is read as a real boolean, not the "1"/"0" string form.
        String currentKey = prefKey + "_" + Lens.getAuxKeyString();
        return getAppSharedPreferences().getBoolean(currentKey, defaultValue);
    }

    public static int getAuxPrefIntValue(String prefKey, int defaultValue) {
        String currentKey = prefKey + "_" + Lens.getAuxKeyString();
        return MenuValue(currentKey, defaultValue);
    }

    public static int getAuxPrefIntValue(String prefKey) {
        String currentKey = prefKey + "_" + Lens.getAuxKeyString();
        return MenuValue(currentKey);
    }

    public static void setAuxPrefIntValue(String prefKey, int val) {
        String currentKey = prefKey + "_" + Lens.getAuxKeyString();
        setMenuValue(currentKey, val);
    }

    public static String getAuxPrefStringValue(String prefKey) { return getStringValue(prefKey + "_" + Lens.getAuxKeyString()); }

    public static String getAuxPrefStringValue(String prefKey, String defaultValue) {
        String currentKey = prefKey + "_" + Lens.getAuxKeyString();
        return  getStringValue(currentKey, defaultValue);
    }

    public static float getAuxPrefFloatValue(String prefKey) {
        return getFloatValue(prefKey + "_" + Lens.getAuxKeyString());
    }

    public static float getAuxPrefFloatValue(String prefKey, float defaultValue) {
        return getFloatValue(prefKey + "_" + Lens.getAuxKeyString(), defaultValue);
    }

    public static void setAuxPrefValue(String prefKey, String val) {
        String currentKey = prefKey + "_" + Lens.getAuxKeyString();
        setMenuValue(currentKey, val);
    }

    public static double getAuxPrefDoubleValue(String prefKey) {
        return getDoubleValue(prefKey + "_" + Lens.getAuxKeyString());
    }

    public static double getAuxPrefDoubleValue(String prefKey, double defaultValue) {
        return getDoubleValue(prefKey + "_" + Lens.getAuxKeyString(), defaultValue);
    }

    public static long getAuxPrefLongValue(String prefKey) {
        return getLongValue(prefKey + "_" + Lens.getAuxKeyString());
    }

    /**
     * The ByAuxKey variants take the suffix from the given auxKey instead of from the current
     * camera.
     */
    public static String getAuxPrefStringValueByAuxKey(String prefKey, int auxKey, String defaultValue) {
        return  getStringValue(prefKey + "_" + Lens.getAuxKeyString(auxKey), defaultValue);
    }

    public static int getAuxPrefIntValueByAuxKey(String prefKey, int auxKey, int defaultValue) {
        return MenuValue(prefKey + "_" + Lens.getAuxKeyString(auxKey), defaultValue);
    }

    public static float getAuxPrefFloatValueByAuxKey(String prefKey, int auxKey, float defaultValue) {
        return getFloatValue(prefKey + "_" + Lens.getAuxKeyString(auxKey), defaultValue);
    }

    /**
     * Evaluated once when the class is initialised, so Globals.getAppContext() must already return
     * a context before Pref is first used, and a later locale change is not seen.
     */
    private static final Locale local = Globals.getAppContext().getResources().getConfiguration().getLocales().get(0);

    public static String getLocalizedString(String key) {
        return getLocalizedString(key, "");
    }

    // looks up key with the full language tag, then the language, then no suffix
    public static String getLocalizedString(String key, String defaultValue) {
        Locale locale = Pref.local;
        // Example: for locale en-US the lookup tries title_en-US, then title_en, then title; an
        // empty stored string counts as missing, so the next candidate is tried.
        String tagValue = getStringValue(key + "_" + locale.toLanguageTag(), "");
        if (!tagValue.isEmpty()) {
            return tagValue;
        }
        String languageValue = getStringValue(key + "_" + locale.getLanguage(), "");
        if (!languageValue.isEmpty()) {
            return languageValue;
        }
        String plainValue = getStringValue(key, "");
        if (!plainValue.isEmpty()) {
            return plainValue;
        }
        return defaultValue;
    }

    // Profiled library keys get a _pN suffix, N derived from lib_patch_profile_key
    public static int DEFAUT_PATCH_COUNT = 3;
    /**
     * Example: lib_patch_profile_key "4" minus 3 gives 1, so the key becomes prefKey + "_p1_" +
     * the aux string (of the current camera, or of auxKey). Values 0 to 2, or an absent key,
     * return prefKey unchanged, with no aux suffix.
     */
    private static String getAuxProfileKey(String prefKey) {
        return getAuxProfileKey(prefKey, Lens.getAuxKey());
    }

    /**
     * Reads lib_patch_profile_key on every call, so changing it switches all profile reads and
     * writes at once; an empty or non-numeric value reads as 0 and yields the base key.
     * DEFAUT_PATCH_COUNT is public and mutable, so changing it shifts which menu value selects
     * profile 0.
     */
    private static String getAuxProfileKey(String prefKey, int auxKey) {
        // building base key
        String newKey = prefKey;

        int currentPref = MenuValue("lib_patch_profile_key"); // read profile from Menu
        // handle DefaultProfile
        currentPref = currentPref - DEFAUT_PATCH_COUNT;

        //check NotOffset
        if (currentPref>=0) {
            newKey = prefKey + "_p" + currentPref + "_" + Lens.getAuxKeyString(auxKey);
        } else {
            // early return
            return newKey;
        }

        return newKey;
    }

    /**
     * These accessors use the key chosen by getAuxProfileKey, so while no profile is active they
     * share storage with prefKey itself.
     */
    public static String getAuxProfilePrefStringValue(String prefKey) {
        return  getStringValue(getAuxProfileKey(prefKey));
    }

    public static String getAuxProfilePrefStringValue(String prefKey, String defaultValue) {
        return getStringValue(getAuxProfileKey(prefKey), defaultValue);
    }

    public static String getAuxProfilePrefStringValueByAuxKey(String prefKey, int auxKey, String defaultValue) {
        return  getStringValue(getAuxProfileKey(prefKey, auxKey), defaultValue);
    }

    public static int getAuxProfilePrefIntValue(String prefKey, int defaultValue) {
        return MenuValue(getAuxProfileKey(prefKey), defaultValue);
    }

    public static int getAuxProfilePrefIntValue(String prefKey) {
        return MenuValue(getAuxProfileKey(prefKey));
    }

    public static int getAuxProfilePrefIntValueByAuxKey(String prefKey, int auxKey, int defaultValue) {
        return MenuValue(getAuxProfileKey(prefKey, auxKey), defaultValue);
    }

    /**
     * Setters write the string form through setMenuValue, to the profiled key when a profile is
     * active.
     */
    public static void setAuxProfilePrefIntValue(String prefKey, int val) {
        setMenuValue(getAuxProfileKey(prefKey), val);
    }

    public static float getAuxProfilePrefFloatValue(String prefKey) {
        return getFloatValue(getAuxProfileKey(prefKey));
    }

    public static void setAuxProfilePrefFloatValue(String prefKey, float val) {
        setMenuValue(getAuxProfileKey(prefKey), val);
    }

    public static float getAuxProfilePrefFloatValue(String prefKey, float defaultValue) {
        return getFloatValue(getAuxProfileKey(prefKey), defaultValue);
    }

    public static float getAuxProfilePrefFloatValueByAuxKey(String prefKey, int auxKey, float defaultValue) {
        return getFloatValue(getAuxProfileKey(prefKey, auxKey), defaultValue);
    }

    public static void setAuxProfilePrefValue(String prefKey, String val) {
        setMenuValue(getAuxProfileKey(prefKey), val);
    }

    public static double getAuxProfilePrefDoubleValue(String prefKey) {
        return getDoubleValue(getAuxProfileKey(prefKey));
    }

    public static double getAuxProfilePrefDoubleValue(String prefKey, double defaultValue) {
        return getDoubleValue(getAuxProfileKey(prefKey), defaultValue);
    }

    public static long getAuxProfilePrefLongValue(String prefKey) {
        return getLongValue(getAuxProfileKey(prefKey));
    }

    // returns the number after the last underscore of key, or 0
    public static int getCameraAux(String key) {
        // Example: pref_x_12 gives 12 and pref_x gives 0; a suffix too large for int, such as
        // 99999999999, fails parseInt and also gives 0.
        if (key.matches(".*_\\d+$")) {
            String[] tokens = key.split("_");
            String suffix = tokens[tokens.length - 1];
            try {
                return Integer.parseInt(suffix);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    // COLORS custom specific


    public static boolean getColorsIntValue(String prefViewKey) {
        // Example: view sat reads lib_enable_sat_key through the profile key; only a value of
        // exactly 1 enables it, while 0, 2 or an absent key do not.
        int prefViewValue = getAuxProfilePrefIntValue("lib_enable_" + prefViewKey + "_key");
        if (prefViewValue == 1) {
            return true;
        }
        return false;
    }

    /**
     * Source order: with the view enabled, the profiled lib_<subKey>; otherwise subKey suffixed
     * for Agc's aux key when that is 0 or more; otherwise subKey suffixed for the current camera.
     * The int and float variants below follow the same order.
     */
    public static String getColorsStringValue(String prefViewKey, String prefViewSubKey, String defaultValue) {
        if (getColorsIntValue(prefViewKey)) {
            return getAuxProfilePrefStringValue("lib_" + prefViewSubKey, defaultValue);
        }
        int auxKey = Agc.getGcamAuxKey();
        if (auxKey >= 0) {
            return getAuxPrefStringValueByAuxKey(prefViewSubKey, auxKey, defaultValue);
        }
        return getAuxPrefStringValue(prefViewSubKey, defaultValue);
    }

    public static int getColorsIntValue(String prefViewKey, String prefViewSubKey, int defaultValue) {
        if (getColorsIntValue(prefViewKey)) {
            return getAuxProfilePrefIntValue("lib_" + prefViewSubKey, defaultValue);
        }
        int auxKey = Agc.getGcamAuxKey();
        if (auxKey >= 0) {
            return getAuxPrefIntValueByAuxKey(prefViewSubKey, auxKey, defaultValue);
        }
        return getAuxPrefIntValue(prefViewSubKey, defaultValue);
    }

    public static float getColorsFloatValue(String prefViewKey, String prefViewSubKey, float defaultValue) {
        if (getColorsIntValue(prefViewKey)) {
            return getAuxProfilePrefFloatValue("lib_" + prefViewSubKey, defaultValue);
        }
        int auxKey = Agc.getGcamAuxKey();
        if (auxKey >= 0) {
            return getAuxPrefFloatValueByAuxKey(prefViewSubKey, auxKey, defaultValue);
        }
        return getAuxPrefFloatValue(prefViewSubKey, defaultValue);
    }

    public static float setColorsFloatValue(String prefViewKey, float def) {
        return def;
    }


}
