package com;

import agc.Agc;

import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import com.Utils.Pref;
import com.lanlaren.Res;
import com.lanlaren.Toast;
import com.google.android.apps.camera.configuration.GcaConfigBaseKey;
import com.google.android.apps.camera.configuration.GcaConfigIntKey;
import com.google.android.apps.camera.debug.ui.DeveloperPreferenceScreenController;
import com.google.android.apps.camera.legacy.app.app.CameraActivityControllerImpl;
import com.google.android.apps.camera.ui.preference.ManagedSwitchPreference;
import com.google.android.wear.ambient.AmbientDelegate;
import com.google.common.collect.ImmutableSet;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ConfigMap;

/**
 * Builds the developer settings screen: one preference for each non-null config value, plus a
 * filter list at the top. All values are read from and written to the SharedPreferences passed in,
 * under each key's propertyString.
 */
public final class Developer {
    /**
     * Filter mode taken from "pref_dev_switch_hidden". 1 shows only switches that are on, 2 only
     * switches that are off, 3 only keys that already have a stored value. Any other value shows
     * everything.
     */
    private static int switchHidden;

    public static void AddDevSettPref(DeveloperPreferenceScreenController controller) {
        GetDevSettPref(controller, (ConfigMap) controller.gcaConfig, (PreferenceScreen) controller.preferenceScreen, (SharedPreferences) controller.sharedPreferences, (List) controller.allPreferences);
    }
    
    /**
     * The count is the whole config map, not what the filter leaves visible. For example, "Dev"
     * with 120 config entries gives "Dev (120 options)".
     */
    public static String CountDevSettPreferences(DeveloperPreferenceScreenController controller, String str) {
        return str + " (" + ((ConfigMap) controller.gcaConfig).getConfigurationMap().size() + " options)";
    }
        
    public static void GetDevSettPref(DeveloperPreferenceScreenController controller, ConfigMap gcaConfig, PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list) {
        // The filter mode must be read before the loop below, because GetSpecificPreference and
        // GetSwitchPref consult switchHidden while building. 0 is passed as the default.
        switchHidden = Pref.MenuValue("pref_dev_switch_hidden", 0);
        String str = "pref_dev_switch_hidden";
        // The filter goes straight onto the screen. Config preferences are only appended to the
        // list.
        preferenceScreen.addPreference(NewSwitchPref(controller, preferenceScreen, sharedPreferences, str, switchHidden));
        
        Iterator iterator = gcaConfig.getConfigurationMap().entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            GcaConfigBaseKey key2 = (GcaConfigBaseKey) entry.getKey();
            String propertyString = key2.propertyString;
            AmbientDelegate delegate = (AmbientDelegate) entry.getValue();
            Object value = delegate.value;
            // The preference key is the bare propertyString, without the phenotype group prefix
            // that GetLogOfPreferences adds.
            GetSpecificPreference(preferenceScreen, sharedPreferences, list, propertyString, value, key2);
        }
    }
    
    
    /**
     * A value already stored under the key overrides the config value. The EditTextPreference is
     * given no key, so the typed text is saved only by OnChangeListener type 3.
     */
    public static void GetEditTextPrefFloat(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String str, Float f) {
        EditTextPreference editTextPreference = new EditTextPreference(preferenceScreen.getContext());
        editTextPreference.setTitle(str);
        editTextPreference.setDialogTitle(str);
        if (sharedPreferences.contains(str)) {
          f = sharedPreferences.getFloat(str, 0.0f);
        }
        editTextPreference.getEditText().setHint("Input float type value");
        EditText editText = editTextPreference.getEditText();
        editText.setSelectAllOnFocus(true);
        editText.setInputType(12290);
        editTextPreference.setLayoutResource(Res.layout.preference_with_margin);
        // "auto" is shown when there is no value at all.
        String str2 = "auto";
        if (f != null) {
            editTextPreference.setText(Float.toString(f.floatValue()));
            str2 = preventEmptySummary(Float.toString(f.floatValue()));
        }
        editTextPreference.setSummary(str2);
        editTextPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, str, 3));
        list.add(new CameraActivityControllerImpl(editTextPreference, str));
    }
        
    /**
     * Same as the float variant, but saved as an int by OnChangeListener type 4.
     */
    public static void GetEditTextPrefInt(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String str, Integer num) {
        EditTextPreference editTextPreference = new EditTextPreference(preferenceScreen.getContext());
        editTextPreference.setTitle(str);
        editTextPreference.setDialogTitle(str);
        if (sharedPreferences.contains(str)) {
            num = sharedPreferences.getInt(str, 0);
        }
        editTextPreference.getEditText().setHint("Input Integer type value");
        EditText editText = editTextPreference.getEditText();
        editText.setSelectAllOnFocus(true);
        editText.setInputType(4098);
        editTextPreference.setLayoutResource(Res.layout.preference_with_margin);
        String str2 = "auto";
        if (num != null) {
            editTextPreference.setText(Integer.toString(num));
            str2 = preventEmptySummary(Integer.toString(num));
        }
        editTextPreference.setSummary(str2);
        editTextPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, str, 4));
        list.add(new CameraActivityControllerImpl(editTextPreference, str));
    }

    /**
     * Same as the float variant, but saved as a long by OnChangeListener type 6.
     */
    public static void GetEditTextPrefLong(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String str, Long l) {
        EditTextPreference editTextPreference = new EditTextPreference(preferenceScreen.getContext());
        editTextPreference.setTitle(str);
        editTextPreference.setDialogTitle(str);
        if (sharedPreferences.contains(str)) {
            l = sharedPreferences.getLong(str, 0);
        }
        editTextPreference.getEditText().setHint("Input long type value");
        EditText editText = editTextPreference.getEditText();
        editText.setSelectAllOnFocus(true);
        editText.setInputType(12290);
        editTextPreference.setLayoutResource(Res.layout.preference_with_margin);
        String str2 = "auto";
        if (l != null) {
            editTextPreference.setText(Long.toString(l));
            str2 = preventEmptySummary(Long.toString(l));
        }
        editTextPreference.setSummary(str2);
        editTextPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, str, 6));
        list.add(new CameraActivityControllerImpl(editTextPreference, str));
    }

    /**
     * Edits a string key, saved by OnChangeListener type 5, which removes the key when the text is
     * empty.
     */
    public static void GetEditTextString(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String str, String str2) {
        EditTextPreference editTextPreference = new EditTextPreference(preferenceScreen.getContext());
        editTextPreference.setTitle(str);
        editTextPreference.setDialogTitle(str);
        // getString cannot return its null default here, because contains() was just checked.
        if (sharedPreferences.contains(str)) {
            str2 = sharedPreferences.getString(str, null);
        }
        editTextPreference.getEditText().setHint("Input string");
        EditText editText = editTextPreference.getEditText();
        editText.setSelectAllOnFocus(true);
        editText.setInputType(1);
        editTextPreference.setLayoutResource(Res.layout.preference_with_margin);
        String str3 = "auto";
        if (str2 != null) {
            editTextPreference.setText(str2);
            str3 = preventEmptySummary(str2);
        }
        editTextPreference.setSummary(str3);
        editTextPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, str, 5));
        list.add(new CameraActivityControllerImpl(editTextPreference, str));
    }

    /**
     * Builds a single-choice list. Entry values come from set and labels from set2, paired by
     * iteration order. set2 must be empty or no larger than set, because both arrays are sized by
     * set.
     */
    public static void GetListPrefInt(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String str, int i, Set set, Set set2) {
        ListPreference listPreference = new ListPreference(preferenceScreen.getContext());
        CharSequence[] charSequenceArr = new CharSequence[set.size()];
        CharSequence[] charSequenceArr2 = new CharSequence[set.size()];
        Iterator it = set2.iterator();
        int i2 = 0;
        while(it.hasNext()) {
            charSequenceArr[i2] = it.next().toString();
            i2++;
        }
        int i3 = 0;
        for (Object next : set) {
            String obj = next.toString();
            // With no labels, each value also serves as its own label.
            if (set2.isEmpty()) {
                charSequenceArr[i3] = obj;
            }
            charSequenceArr2[i3] = obj;
            i3++;
        }
        listPreference.setTitle(str);
        listPreference.setDialogTitle(str);
        listPreference.setEntries(charSequenceArr);
        listPreference.setEntryValues(charSequenceArr2);
        // The stored int, or i when nothing is stored, is the selection. It only shows as selected
        // if its text equals one of the entry values.
        listPreference.setValue(Integer.toString(sharedPreferences.contains(str) ? sharedPreferences.getInt(str, 0) : i));
        // ListPreference replaces "%s" with the label of the selected entry.
        listPreference.setSummary("%s");
        listPreference.setLayoutResource(Res.layout.preference_with_margin);
        listPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, str, 7));
        list.add(new CameraActivityControllerImpl(listPreference, str));
    }

    /**
     * Log name of a config key. Phenotype keys are prefixed with their feature group, so group "g"
     * and property "p" give "g_p".
     */
    public static String GetLogOfPreferences(GcaConfigBaseKey gcaConfigBaseKey) {
        if (gcaConfigBaseKey.isPhenotype()) {
            return gcaConfigBaseKey.phenotypeFeatureGroup + "_" + gcaConfigBaseKey.propertyString;
        }
        return gcaConfigBaseKey.propertyString;
    }
    
    /**
     * obj is the property string, obj2 the config value and obj3 its key. The runtime type of obj2
     * chooses the kind of preference.
     */
    public static void GetSpecificPreference(PreferenceScreen screen, SharedPreferences sharedPreferences, List list, Object obj, Object obj2, Object obj3) {
        // Keys without a value get no preference.
        if (obj2 == null) {
            return;
        }
        int i = switchHidden;
        // In modes 1 and 2 only Boolean values continue. Whether each switch is on or off is
        // decided in GetSwitchPref.
        if ((i != 1 && i != 2) || (obj2 instanceof Boolean)) {
            // Mode 3 keeps only keys the user has already stored.
            if (switchHidden != 3 || sharedPreferences.contains((String) obj)) {
                if (obj2 instanceof Integer) {
                    GcaConfigIntKey gcaConfigIntKey = (GcaConfigIntKey) obj3;
                    ImmutableSet list_options = gcaConfigIntKey.list_options;
                    // integer keys with more than two allowed values are picked from their list
                    if (gcaConfigIntKey.valueSet.size() <= 2) {
                        GetEditTextPrefInt(screen, sharedPreferences, list, (String) obj, (Integer) obj2);
                    } else {
                        GetListPrefInt(screen, sharedPreferences, list, (String) obj, (Integer) obj2, gcaConfigIntKey.valueSet, list_options);
                    }
                } else if (obj2 instanceof Float) {
                    GetEditTextPrefFloat(screen, sharedPreferences, list, (String) obj, (Float) obj2);
                } else if ((obj2 instanceof String) || (obj2 instanceof Character)) {
                    GetEditTextString(screen, sharedPreferences, list, (String) obj, String.valueOf(obj2));
                } else if (obj2 instanceof Boolean) {
                    GetSwitchPref(screen, sharedPreferences, list, (String) obj, (Boolean) obj2);
                } else if (obj2 instanceof Long) {
                    GetEditTextPrefLong(screen, sharedPreferences, list, (String) obj, (Long) obj2);
                }
            }
        }
    }
    
    
    /**
     * The stored boolean, if any, overrides the config value, and the summary reads "true" or
     * "false".
     */
    public static void GetSwitchPref(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String str, boolean z) {
        ManagedSwitchPreference managedSwitchPreference = new ManagedSwitchPreference(preferenceScreen.getContext());
        managedSwitchPreference.setTitle(str);
        managedSwitchPreference.setKey(str);
        managedSwitchPreference.setLayoutResource(Res.layout.preference_with_margin);
        if (sharedPreferences.contains(str)) {
            z = sharedPreferences.getBoolean(str, false);
        }
        managedSwitchPreference.setDefaultValue(z);
        managedSwitchPreference.setSummary(String.valueOf(z));
        managedSwitchPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, str, 2));
        // The switch is always built, but in modes 1 and 2 it is listed only when its current
        // value matches the mode.
        int i = switchHidden;
        if (i != 1 && i != 2) {
            list.add(new CameraActivityControllerImpl(managedSwitchPreference, str));
        } else if ((z && i == 1) || (!z && i == 2)) {
            list.add(new CameraActivityControllerImpl(managedSwitchPreference, str));
        }
    }
    
    
    /**
     * Filter selector. Its entries and values come from the pref_dev_filter arrays, and valueInt
     * is the preselected value.
     */
    public static Preference NewSwitchPref(DeveloperPreferenceScreenController controller, PreferenceScreen screen, SharedPreferences sharedPreferences, String str, int valueInt) {
        ListPreference listPref = new ListPreference(screen.getContext());
        listPref.setTitle(Res.getStringID("pref_dev_filter"));
        listPref.setDialogTitle(Res.getStringID("pref_dev_filter"));
        listPref.setKey(str);
        listPref.setLayoutResource(Res.layout.preference_with_margin);
        listPref.setDefaultValue(String.valueOf(valueInt));
        listPref.setSummary("%s");
        // Order 0 keeps the filter above every config preference.
        listPref.setOrder(0);
        listPref.setEntries(Res.getArrayID("pref_dev_filter_entries"));
        listPref.setEntryValues(Res.getArrayID("pref_dev_filter_entryvalues"));
        // Only this listener gets the controller, so only a filter change rebuilds the screen.
        OnChangeListener onChangeListener = new OnChangeListener(sharedPreferences, str, -1);
        onChangeListener.controller = controller;
        listPref.setOnPreferenceChangeListener(onChangeListener);
        return listPref;
    }


    /**
     * Writes every config entry as "name = value" lines, with null values written as "null", to
     * the _DevSettings log, then shows a toast.
     */
    public static void logAllConfigurations(ConfigMap gcaConfig) {
        String str = "";
        for (Map.Entry entry : gcaConfig.getConfigurationMap().entrySet()) {
            Object value = ((AmbientDelegate) entry.getValue()).value;
            String obj = ((GcaConfigBaseKey) entry.getKey()).propertyString.toString();
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(obj);
            sb.append(" = ");
            sb.append(value != null ? value.toString() : "null");
            sb.append("\n");
            str = sb.toString();
        }
        Agc.logToFile("_DevSettings", str, false);
        Toast.show("I", "The dev log has been written to the _DevSettings file");
    }
    
    /**
     * Maps empty text to "auto" and leaves other text unchanged. str must not be null.
     */
    public static String preventEmptySummary(String str) {
        return str.equals("") ? "auto" : str;
    }  


    /**
     * Saves an edited value under key. type selects the storage: -1 filter, 2 boolean, 3 float, 4
     * int, 5 string, 6 long, 7 list int. Other values store the text as a string.
     */
    public static final class OnChangeListener implements Preference.OnPreferenceChangeListener {
        private final int type;

        public DeveloperPreferenceScreenController controller;
        public final Object key;
        public final Object sharedPreferences;

        public OnChangeListener(SharedPreferences sharedPreferences, String str, int i) {
            this.sharedPreferences = sharedPreferences;
            this.key = str;
            this.type = i;
        }

        @Override // android.preference.Preference.OnPreferenceChangeListener
        public final boolean onPreferenceChange(Preference preference, Object obj) {
            String valueOf;
        
            switch (this.type) {
            
                case -1:
                    try {
                        // Text that is not a number leaves the old mode in effect, but the raw
                        // text is still stored as a string.
                        switchHidden = Integer.parseInt((String) obj);
                    } catch (Exception e) {
                    }
                  ((SharedPreferences) this.sharedPreferences).edit().putString((String) this.key, (String) obj).apply();
                  preference.setSummary(String.valueOf(switchHidden));
                  DeveloperPreferenceScreenController developerPreferenceScreenController = this.controller;
                  PreferenceScreen preferenceScreen;
                  // Clearing and repopulating the screen applies the new filter at once.
                  if (developerPreferenceScreenController != null && (preferenceScreen = (PreferenceScreen) developerPreferenceScreenController.preferenceScreen) != null) {
                      preferenceScreen.removeAll();
                      this.controller.populate(preferenceScreen);
                  }
                  return true;

                case 2:
                    boolean booleanValue = ((Boolean) obj).booleanValue();
                    ((SharedPreferences) this.sharedPreferences).edit().putBoolean((String) this.key, booleanValue).apply();
                    valueOf = String.valueOf(booleanValue);
                    break;
                // Text that does not parse as a float (empty, a sign or a point alone) is refused
                // and nothing is stored. Case 4 does the same with ints.
                case 3:
                    try {
                        ((SharedPreferences) this.sharedPreferences).edit().putFloat((String) this.key, Float.parseFloat((String) obj)).apply();
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    valueOf = Float.toString(Float.parseFloat((String) obj));
                    break;
                case 4:
                    try {
                        ((SharedPreferences) this.sharedPreferences).edit().putInt((String) this.key, Integer.parseInt((String) obj)).apply();
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    valueOf = Integer.toString(Integer.parseInt((String) obj));
                    break;
                case 5:
                    SharedPreferences.Editor edit = ((SharedPreferences) this.sharedPreferences).edit();
                    String str = (String) obj;
                    // Clearing the text removes the key, so the config value is used again on the
                    // next build.
                    if (str == null || str.isEmpty()) {
                        edit.remove((String) this.key);
                    } else {
                        edit.putString((String) this.key, str);
                    }
                    edit.apply();
                    // Returns early, so the summary is the raw text and not passed through
                    // preventEmptySummary.
                    preference.setSummary(str);
                    return true;
                case 6:
                    {
                        // stored as a long so that GetEditTextPrefLong can read it back
                        long longValue;
                        try {
                            longValue = Long.parseLong((String) obj);
                        } catch (NumberFormatException e) {
                            return false;
                        }
                        ((SharedPreferences) this.sharedPreferences).edit().putLong((String) this.key, longValue).apply();
                        valueOf = Long.toString(longValue);
                        break;
                    }
                // The summary goes back to "%s" so the list keeps showing the selected label.
                case 7:
                    ((SharedPreferences) this.sharedPreferences).edit().putInt((String) this.key, Integer.parseInt((String) obj)).apply();
                    valueOf = "%s";
                    break;
                default:
                    valueOf = (String) obj;
                    ((SharedPreferences) this.sharedPreferences).edit().putString((String) this.key, valueOf).apply();
                    break;
            }
            preference.setSummary(valueOf);
            return true;
        }
    }

    /**
     * Click handler for the log action. Only type 0 writes the config log.
     */
    public static final class LogListener implements Preference.OnPreferenceClickListener {
        private final int type;
        public final Object controller;

        public LogListener(Object obj, int i) {
            this.type = i;
            this.controller = obj;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
            // Returning false leaves other types' clicks unconsumed.
            if (type != 0) {
                return false;
            }
            logAllConfigurations((ConfigMap) ((DeveloperPreferenceScreenController) this.controller).gcaConfig);
            return true;
        }
    }
    
}
