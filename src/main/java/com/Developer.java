/*
 * Builds a developer settings screen from a configuration map, with one editable preference per
 * entry, and writes user edits back to SharedPreferences. GetDevSettPref loads the filter mode
 * into the static switchHidden and adds the filter list to the screen. It then hands each map
 * entry to GetSpecificPreference, which picks a builder by the runtime type of the value. Each
 * builder starts from the stored value when its key exists, otherwise from the config value, and
 * appends a wrapped preference to the shared list. OnChangeListener stores edits under the same
 * key, using a type code to choose the parsing, and a filter change rebuilds the screen.
 */
package com;

import agc.Agc;

import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;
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

public final class Developer {
    /**
     * Filter mode read by GetSpecificPreference and GetSwitchPref. 1 lists only switches that are
     * on, 2 only switches that are off, 3 only keys already in SharedPreferences, and any other
     * value lists everything. It is set in GetDevSettPref and by the filter list's listener.
     */
    private static int switchHidden;

    /**
     * Casts the controller's untyped fields to their expected types; a field holding another type
     * throws ClassCastException here.
     */
    public static void AddDevSettPref(DeveloperPreferenceScreenController controller) {
        GetDevSettPref(controller, (ConfigMap) controller.gcaConfig, (PreferenceScreen) controller.preferenceScreen, (SharedPreferences) controller.sharedPreferences, (List) controller.allPreferences);
    }
    
    public static String CountDevSettPreferences(DeveloperPreferenceScreenController controller, String str) {
        // Appends the entry count to the given title, e.g. "Dev" with 250 entries gives "Dev (250
        // options)".
        return str + " (" + ((ConfigMap) controller.gcaConfig).getConfigurationMap().size() + " options)";
    }
        
    public static void GetDevSettPref(DeveloperPreferenceScreenController controller, ConfigMap gcaConfig, PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list) {
        // The filter mode has to be loaded before the loop, since every builder called below reads
        // switchHidden.
        switchHidden = Pref.MenuValue("pref_dev_switch_hidden", 0);
        // The filter list goes straight onto the screen instead of into list, and NewSwitchPref
        // gives it order 0 so it comes first.
        preferenceScreen.addPreference(NewSwitchPref(controller, preferenceScreen, sharedPreferences, "pref_dev_switch_hidden", switchHidden));
        
        // Entries are visited in the map's own iteration order. The key's propertyString becomes
        // both the title and the SharedPreferences key, and the AmbientDelegate's value field
        // holds the config value.
        Iterator iterator = gcaConfig.getConfigurationMap().entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            GcaConfigBaseKey key = (GcaConfigBaseKey) entry.getKey();
            String propertyString = key.propertyString;
            AmbientDelegate delegate = (AmbientDelegate) entry.getValue();
            Object value = delegate.value;
            GetSpecificPreference(preferenceScreen, sharedPreferences, list, propertyString, value, key);
        }
    }
    
    
    /**
     * Builds a decimal text field for a float entry. A stored float under key replaces the config
     * value, e.g. config 2.0 with stored 1.5 shows text and summary "1.5". No preference key is
     * set, so the framework does not persist it and OnChangeListener type 3 is the only writer.
     */
    public static void GetEditTextPrefFloat(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String key, Float value) {
        EditTextPreference editTextPreference = new EditTextPreference(preferenceScreen.getContext());
        editTextPreference.setTitle(key);
        editTextPreference.setDialogTitle(key);
        if (sharedPreferences.contains(key)) {
          value = sharedPreferences.getFloat(key, 0.0f);
        }
        editTextPreference.getEditText().setHint("Input float type value");
        EditText editText = editTextPreference.getEditText();
        editText.setSelectAllOnFocus(true);
        // Allows digits, a decimal point and a leading minus sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        editTextPreference.setLayoutResource(Res.layout.preference_with_margin);
        String summary = "auto";
        // value is null only when the caller passed null; then the field starts empty and the
        // summary stays "auto".
        if (value != null) {
            editTextPreference.setText(Float.toString(value.floatValue()));
            summary = preventEmptySummary(Float.toString(value.floatValue()));
        }
        editTextPreference.setSummary(summary);
        editTextPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, key, 3));
        // The wrapper pairs the preference with its key and is appended to list rather than to the
        // screen.
        list.add(new CameraActivityControllerImpl(editTextPreference, key));
    }
        
    /**
     * Int variant of the float builder: a stored int overrides the config value, no decimal point
     * is allowed, and OnChangeListener type 4 parses the edit.
     */
    public static void GetEditTextPrefInt(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String key, Integer value) {
        EditTextPreference editTextPreference = new EditTextPreference(preferenceScreen.getContext());
        editTextPreference.setTitle(key);
        editTextPreference.setDialogTitle(key);
        if (sharedPreferences.contains(key)) {
            value = sharedPreferences.getInt(key, 0);
        }
        editTextPreference.getEditText().setHint("Input Integer type value");
        EditText editText = editTextPreference.getEditText();
        editText.setSelectAllOnFocus(true);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        editTextPreference.setLayoutResource(Res.layout.preference_with_margin);
        String summary = "auto";
        if (value != null) {
            editTextPreference.setText(Integer.toString(value));
            summary = preventEmptySummary(Integer.toString(value));
        }
        editTextPreference.setSummary(summary);
        editTextPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, key, 4));
        list.add(new CameraActivityControllerImpl(editTextPreference, key));
    }

    /**
     * Long variant, saved through OnChangeListener type 6, whose putLong matches the getLong used
     * here to read the stored value back.
     */
    public static void GetEditTextPrefLong(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String key, Long value) {
        EditTextPreference editTextPreference = new EditTextPreference(preferenceScreen.getContext());
        editTextPreference.setTitle(key);
        editTextPreference.setDialogTitle(key);
        if (sharedPreferences.contains(key)) {
            value = sharedPreferences.getLong(key, 0);
        }
        editTextPreference.getEditText().setHint("Input long type value");
        EditText editText = editTextPreference.getEditText();
        editText.setSelectAllOnFocus(true);
        // The decimal flag lets the keyboard offer a point, but type 6 parses with Long.parseLong,
        // so text such as "1.5" is refused and not stored.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        editTextPreference.setLayoutResource(Res.layout.preference_with_margin);
        String summary = "auto";
        if (value != null) {
            editTextPreference.setText(Long.toString(value));
            summary = preventEmptySummary(Long.toString(value));
        }
        editTextPreference.setSummary(summary);
        editTextPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, key, 6));
        list.add(new CameraActivityControllerImpl(editTextPreference, key));
    }

    /**
     * Text variant for String and Character entries, saved through type 5. Type 5 removes the key
     * on empty input, so an emptied field falls back to the config value the next time the screen
     * is built.
     */
    public static void GetEditTextString(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String key, String value) {
        EditTextPreference editTextPreference = new EditTextPreference(preferenceScreen.getContext());
        editTextPreference.setTitle(key);
        editTextPreference.setDialogTitle(key);
        if (sharedPreferences.contains(key)) {
            value = sharedPreferences.getString(key, null);
        }
        editTextPreference.getEditText().setHint("Input string");
        EditText editText = editTextPreference.getEditText();
        editText.setSelectAllOnFocus(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editTextPreference.setLayoutResource(Res.layout.preference_with_margin);
        String summary = "auto";
        if (value != null) {
            editTextPreference.setText(value);
            // A config value of "" shows "auto" instead of a blank summary.
            summary = preventEmptySummary(value);
        }
        editTextPreference.setSummary(summary);
        editTextPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, key, 5));
        list.add(new CameraActivityControllerImpl(editTextPreference, key));
    }

    /**
     * Builds a single-choice list. Entry values come from values and labels from labels, paired
     * by iteration order. labels must be empty or no larger than values, because both arrays are
     * sized by values.
     */
    public static void GetListPrefInt(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String key, int value, Set values, Set labels) {
        // Both arrays get one slot per allowed value, and the labels fill entries by position
        // first.
        ListPreference listPreference = new ListPreference(preferenceScreen.getContext());
        CharSequence[] entries = new CharSequence[values.size()];
        CharSequence[] entryValues = new CharSequence[values.size()];
        // Example: values {0, 1, 2} with labels {"Off", "Low", "High"} give entries Off, Low and
        // High, paired with entry values "0", "1" and "2".
        Iterator labelIterator = labels.iterator();
        int labelIndex = 0;
        while(labelIterator.hasNext()) {
            entries[labelIndex] = labelIterator.next().toString();
            labelIndex++;
        }
        int valueIndex = 0;
        for (Object next : values) {
            String text = next.toString();
            // With no labels the value text is its own label, so entries and entry values are both
            // "0", "1", "2".
            if (labels.isEmpty()) {
                entries[valueIndex] = text;
            }
            entryValues[valueIndex] = text;
            valueIndex++;
        }
        listPreference.setTitle(key);
        listPreference.setDialogTitle(key);
        listPreference.setEntries(entries);
        listPreference.setEntryValues(entryValues);
        // Selects the stored int when the key exists, otherwise the config value, as text. If that
        // text matches no entry value, nothing shows as chosen.
        listPreference.setValue(Integer.toString(sharedPreferences.contains(key) ? sharedPreferences.getInt(key, 0) : value));
        // ListPreference fills "%s" with the chosen entry's label.
        listPreference.setSummary("%s");
        listPreference.setLayoutResource(Res.layout.preference_with_margin);
        // Type 7 stores the chosen entry value back as an int.
        listPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, key, 7));
        list.add(new CameraActivityControllerImpl(listPreference, key));
    }

    /**
     * Builds a log name. Phenotype keys get their feature group and an underscore in front, e.g.
     * group "cam" and property "hdr" give "cam_hdr"; other keys use the property alone.
     */
    public static String GetLogOfPreferences(GcaConfigBaseKey gcaConfigBaseKey) {
        if (gcaConfigBaseKey.isPhenotype()) {
            return gcaConfigBaseKey.phenotypeFeatureGroup + "_" + gcaConfigBaseKey.propertyString;
        }
        return gcaConfigBaseKey.propertyString;
    }
    
    /**
     * key is the property string, value the config value and configKey its key. The runtime type of value
     * chooses the kind of preference.
     */
    public static void GetSpecificPreference(PreferenceScreen screen, SharedPreferences sharedPreferences, List list, Object key, Object value, Object configKey) {
        // Config entries with a null value get no preference.
        if (value == null) {
            return;
        }
        // Modes 1 and 2 keep only boolean entries; GetSwitchPref then filters those by their on or
        // off state.
        int i = switchHidden;
        if ((i != 1 && i != 2) || (value instanceof Boolean)) {
            // Mode 3 keeps only keys that already have a stored value.
            if (switchHidden != 3 || sharedPreferences.contains((String) key)) {
                if (value instanceof Integer) {
                    // configKey must be a GcaConfigIntKey whenever the value is an Integer, or
                    // this cast throws. For example, a valueSet of two values gives a text field,
                    // while three or more give a list labelled by list_options.
                    GcaConfigIntKey gcaConfigIntKey = (GcaConfigIntKey) configKey;
                    ImmutableSet list_options = gcaConfigIntKey.list_options;
                    // integer keys with more than two allowed values are picked from their list
                    if (gcaConfigIntKey.valueSet.size() <= 2) {
                        GetEditTextPrefInt(screen, sharedPreferences, list, (String) key, (Integer) value);
                    } else {
                        GetListPrefInt(screen, sharedPreferences, list, (String) key, (Integer) value, gcaConfigIntKey.valueSet, list_options);
                    }
                } else if (value instanceof Float) {
                    GetEditTextPrefFloat(screen, sharedPreferences, list, (String) key, (Float) value);
                } else if ((value instanceof String) || (value instanceof Character)) {
                    GetEditTextString(screen, sharedPreferences, list, (String) key, String.valueOf(value));
                } else if (value instanceof Boolean) {
                    GetSwitchPref(screen, sharedPreferences, list, (String) key, (Boolean) value);
                } else if (value instanceof Long) {
                    // Long is the last type checked; a value of any other runtime type, such as
                    // Double, adds nothing to the list.
                    GetEditTextPrefLong(screen, sharedPreferences, list, (String) key, (Long) value);
                }
            }
        }
    }
    
    
    /**
     * Builds an on/off switch. Unlike the text and list builders it sets the preference key, and
     * its summary shows "true" or "false".
     */
    public static void GetSwitchPref(PreferenceScreen preferenceScreen, SharedPreferences sharedPreferences, List list, String key, boolean value) {
        ManagedSwitchPreference managedSwitchPreference = new ManagedSwitchPreference(preferenceScreen.getContext());
        managedSwitchPreference.setTitle(key);
        managedSwitchPreference.setKey(key);
        managedSwitchPreference.setLayoutResource(Res.layout.preference_with_margin);
        // The stored boolean replaces the config value before the default and the filter check
        // below use it.
        if (sharedPreferences.contains(key)) {
            value = sharedPreferences.getBoolean(key, false);
        }
        managedSwitchPreference.setDefaultValue(value);
        managedSwitchPreference.setSummary(String.valueOf(value));
        managedSwitchPreference.setOnPreferenceChangeListener(new OnChangeListener(sharedPreferences, key, 2));
        // Under mode 1 a switch is listed only when its effective value is true, and under mode 2
        // only when it is false; any other mode lists it. For example, a stored false under mode 1
        // hides it.
        int i = switchHidden;
        if (i != 1 && i != 2) {
            list.add(new CameraActivityControllerImpl(managedSwitchPreference, key));
        } else if ((value && i == 1) || (!value && i == 2)) {
            list.add(new CameraActivityControllerImpl(managedSwitchPreference, key));
        }
    }
    
    
    /**
     * Builds the filter list whose entry values select switchHidden. valueInt becomes the default
     * as text, and the listener gets type -1 plus the controller so that choosing a mode can
     * rebuild the screen.
     */
    public static Preference NewSwitchPref(DeveloperPreferenceScreenController controller, PreferenceScreen screen, SharedPreferences sharedPreferences, String key, int valueInt) {
        ListPreference listPref = new ListPreference(screen.getContext());
        listPref.setTitle(Res.getStringID("pref_dev_filter"));
        listPref.setDialogTitle(Res.getStringID("pref_dev_filter"));
        listPref.setKey(key);
        listPref.setLayoutResource(Res.layout.preference_with_margin);
        listPref.setDefaultValue(String.valueOf(valueInt));
        listPref.setSummary("%s");
        listPref.setOrder(0);
        listPref.setEntries(Res.getArrayID("pref_dev_filter_entries"));
        listPref.setEntryValues(Res.getArrayID("pref_dev_filter_entryvalues"));
        OnChangeListener onChangeListener = new OnChangeListener(sharedPreferences, key, -1);
        onChangeListener.controller = controller;
        listPref.setOnPreferenceChangeListener(onChangeListener);
        return listPref;
    }


    /**
     * Writes one "name = value" line per config entry, using propertyString and "null" for null
     * values, e.g. "a = 1\nb = null\n". The text goes to _DevSettings through Agc.logToFile, then
     * a toast is shown.
     */
    public static void logAllConfigurations(ConfigMap gcaConfig) {
        String log = "";
        for (Map.Entry entry : gcaConfig.getConfigurationMap().entrySet()) {
            Object value = ((AmbientDelegate) entry.getValue()).value;
            String name = ((GcaConfigBaseKey) entry.getKey()).propertyString;
            StringBuilder sb = new StringBuilder();
            sb.append(log);
            sb.append(name);
            sb.append(" = ");
            sb.append(value != null ? value.toString() : "null");
            sb.append("\n");
            log = sb.toString();
        }
        Agc.logToFile("_DevSettings", log, false);
        Toast.show("I", "The dev log has been written to the _DevSettings file");
    }
    
    /**
     * Maps empty text to "auto" and leaves other text unchanged. text must not be null.
     */
    public static String preventEmptySummary(String text) {
        return text.equals("") ? "auto" : text;
    }  


    /**
     * Saves a preference edit to SharedPreferences under key, with type choosing the parsing: -1
     * filter mode, 2 boolean, 3 float, 4 int, 5 string, 6 long, 7 list int, anything else raw
     * string.
     */
    public static final class OnChangeListener implements Preference.OnPreferenceChangeListener {
        private final int type;

        /**
         * Only the filter list's listener gets a controller, which it uses to rebuild the screen
         * after a mode change.
         */
        public DeveloperPreferenceScreenController controller;
        public final String key;
        public final SharedPreferences sharedPreferences;

        public OnChangeListener(SharedPreferences sharedPreferences, String key, int type) {
            this.sharedPreferences = sharedPreferences;
            this.key = key;
            this.type = type;
        }

        /**
         * Returning true lets the preference accept newValue. Returning false, as the parse
         * failures do, keeps the old value and skips the write.
         */
        @Override // android.preference.Preference.OnPreferenceChangeListener
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            String summary;
        
            switch (this.type) {
            
                case -1:
                    try {
                        // Text that is not an int leaves switchHidden unchanged, yet the raw text
                        // is still stored below.
                        switchHidden = Integer.parseInt((String) newValue);
                    } catch (Exception e) {
                    }
                  // The mode is stored as a string, matching the string entry values of the filter
                  // list.
                  this.sharedPreferences.edit().putString(this.key, (String) newValue).apply();
                  preference.setSummary(String.valueOf(switchHidden));
                  PreferenceScreen preferenceScreen;
                  // Clearing the screen and calling populate rebuilds every entry under the new
                  // mode. With no controller or screen, only the stored value changes.
                  if (this.controller != null && (preferenceScreen = (PreferenceScreen) this.controller.preferenceScreen) != null) {
                      preferenceScreen.removeAll();
                      this.controller.populate(preferenceScreen);
                  }
                  return true;

                case 2:
                    // Switch preferences pass a Boolean, so the cast holds for type 2.
                    boolean booleanValue = ((Boolean) newValue).booleanValue();
                    this.sharedPreferences.edit().putBoolean(this.key, booleanValue).apply();
                    summary = String.valueOf(booleanValue);
                    break;
                // Text that does not parse as a float (empty, a sign or a point alone) is refused
                // and nothing is stored. Case 4 does the same with ints.
                case 3:
                    try {
                        this.sharedPreferences.edit().putFloat(this.key, Float.parseFloat((String) newValue)).apply();
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    // Parsing again normalises the summary, e.g. "1." shows "1.0".
                    summary = Float.toString(Float.parseFloat((String) newValue));
                    break;
                case 4:
                    try {
                        this.sharedPreferences.edit().putInt(this.key, Integer.parseInt((String) newValue)).apply();
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    // Example: "007" is stored as 7 and shown as "7".
                    summary = Integer.toString(Integer.parseInt((String) newValue));
                    break;
                case 5:
                    SharedPreferences.Editor edit = this.sharedPreferences.edit();
                    String text = (String) newValue;
                    // Empty or null text removes the key so the config value applies again. The
                    // summary is set to the raw text, so it goes blank rather than showing "auto".
                    if (text == null || text.isEmpty()) {
                        edit.remove(this.key);
                    } else {
                        edit.putString(this.key, text);
                    }
                    edit.apply();
                    preference.setSummary(text);
                    // Returns here, so the shared setSummary after the switch is not reached.
                    return true;
                case 6:
                    {
                        // stored as a long so that GetEditTextPrefLong can read it back
                        long longValue;
                        try {
                            // Decimals such as "1.5" and values outside the long range make
                            // parseLong throw, so the edit is refused.
                            longValue = Long.parseLong((String) newValue);
                        } catch (NumberFormatException e) {
                            return false;
                        }
                        this.sharedPreferences.edit().putLong(this.key, longValue).apply();
                        summary = Long.toString(longValue);
                        break;
                    }
                case 7:
                    // The chosen entry value must be integer text; there is no guard, so other
                    // text throws NumberFormatException.
                    this.sharedPreferences.edit().putInt(this.key, Integer.parseInt((String) newValue)).apply();
                    // Resetting the summary to "%s" lets ListPreference show the chosen entry's
                    // label.
                    summary = "%s";
                    break;
                default:
                    // Any other type code stores the text as given and shows it as the summary.
                    summary = (String) newValue;
                    this.sharedPreferences.edit().putString(this.key, summary).apply();
                    break;
            }
            preference.setSummary(summary);
            return true;
        }
    }

    /**
     * Click handler that writes the configuration log. Only type 0 acts; any other type returns
     * false and leaves the click unhandled.
     */
    public static final class LogListener implements Preference.OnPreferenceClickListener {
        private final int type;
        public final Object controller;

        public LogListener(Object controller, int type) {
            this.type = type;
            this.controller = controller;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
            if (type != 0) {
                return false;
            }
            // controller must be a DeveloperPreferenceScreenController whose gcaConfig is a
            // ConfigMap.
            logAllConfigurations((ConfigMap) ((DeveloperPreferenceScreenController) this.controller).gcaConfig);
            return true;
        }
    }
    
}
