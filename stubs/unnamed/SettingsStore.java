// Stand-in for a host camera app type (the host app can not be had here): the app's feature settings.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class SettingsStore {
    private final Set<SettingKeys.Key> enabled = new HashSet<>();

    public boolean isEnabled(SettingKeys.Key key) {
        return enabled.contains(key);
    }

    public void setEnabled(SettingKeys.Key key, boolean on) {
        if (on) enabled.add(key);
        else enabled.remove(key);
    }
}
