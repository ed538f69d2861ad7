// Stand-in for a host camera app type (the host app can not be had here): values that the settings screens keep by key.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ValueStore {
    private final Map<PreferenceKeys.Key, Object> values = new HashMap<>();

    public void put(PreferenceKeys.Key key, Object value) {
        values.put(key, value);
    }

    public Object get(PreferenceKeys.Key key) {
        return values.get(key);
    }
}
