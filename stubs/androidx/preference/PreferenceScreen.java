// Stand-in for androidx.preference.PreferenceScreen (no registry here serves androidx.preference):
// the preferences of a screen, found by key.
package androidx.preference;

import com.google.android.apps.camera.ui.preference.MaterialManagedSwitchPreference;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreferenceScreen {
    private final Map<String, MaterialManagedSwitchPreference> preferences = new LinkedHashMap<>();

    public void addPreference(MaterialManagedSwitchPreference preference) {
        preferences.put(preference.t, preference);
    }

    /** The preference with the key; null when there is none. */
    public MaterialManagedSwitchPreference l(String key) {
        return preferences.get(key);
    }
}
