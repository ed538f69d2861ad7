// Stand-in for a host camera app type (the host app can not be had here): the app's feature
// settings.
package unnamed;

import com.google.android.apps.camera.configuration.GcaConfigBaseKey;

import java.util.HashSet;
import java.util.Set;

public class SettingsStore {
    private final Set<GcaConfigBaseKey> enabled = new HashSet<>();

    public boolean isEnabled(GcaConfigBaseKey key) {
        return enabled.contains(key);
    }

    public void setEnabled(GcaConfigBaseKey key, boolean on) {
        if (on) enabled.add(key);
        else enabled.remove(key);
    }
}
