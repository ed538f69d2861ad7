// Stand-in for a host camera app type (the host app can not be had here): pairs a switch with its title, for sorting.
package unnamed;

import com.google.android.apps.camera.ui.preference.MaterialManagedSwitchPreference;

import java.util.function.Function;

public class SwitchPreferenceMapper implements Function<Object, SortEntry> {
    public SwitchPreferenceMapper(SwitchPreferenceController controller) {
    }

    @Override
    public SortEntry apply(Object preference) {
        return new SortEntry(preference, String.valueOf(((MaterialManagedSwitchPreference) preference).title));
    }
}
