// Stand-in for a host camera app type (the host app can not be had here): the keys that switches are told apart and sorted by.
package unnamed;

import android.preference.Preference;

import com.google.android.apps.camera.ui.preference.MaterialManagedSwitchPreference;

import java.util.function.Function;

public class PreferenceFunctions {
    public static final Function<Object, Object> SWITCH_DISTINCT_KEY = p -> ((MaterialManagedSwitchPreference) p).t;
    public static final Function<Object, Object> MANAGED_DISTINCT_KEY = p -> ((Preference) p).getKey();
    public static final Function<SortEntry, String> SWITCH_SORT_KEY = e -> e.label.toLowerCase();
    public static final Function<SortEntry, String> MANAGED_SORT_KEY = e -> e.label.toLowerCase();
    public static final Function<SortEntry, Object> SWITCH_UNWRAP = e -> e.preference;
    public static final Function<SortEntry, Object> MANAGED_UNWRAP = e -> e.preference;
}
