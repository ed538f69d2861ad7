// Stand-in for a host camera app type (the host app can not be had here): the store of the switches' on/off state, in shared preferences.
package unnamed;

import android.content.SharedPreferences;

public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isEnabled(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setEnabled(String key, boolean enabled) {
        preferences.edit().putBoolean(key, enabled).apply();
    }
}
