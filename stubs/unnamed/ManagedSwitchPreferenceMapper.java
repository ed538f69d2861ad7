// Stand-in for a host camera app type (the host app can not be had here): pairs a switch with its title, for sorting.
package unnamed;

import android.preference.Preference;

import java.util.function.Function;

public class ManagedSwitchPreferenceMapper implements Function<Object, SortEntry> {
    public ManagedSwitchPreferenceMapper(ManagedSwitchPreferenceController controller) {
    }

    @Override
    public SortEntry apply(Object preference) {
        return new SortEntry(preference, String.valueOf(((Preference) preference).getTitle()));
    }
}
