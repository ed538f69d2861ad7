// Stand-in for the host camera app's configuration (the host app can't be had here): its config
// keys and their values, in order. The host's own keys are seeded in the shared instance.
package unnamed;

import com.google.android.apps.camera.configuration.GcaConfigBaseKey;
import com.google.android.apps.camera.configuration.GcaConfigIntKey;
import com.google.android.wear.ambient.AmbientDelegate;
import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigMap {
    /** The camera's configuration. */
    public static final ConfigMap shared = new ConfigMap();

    static {
        shared.setBoolean(new GcaConfigBaseKey("camera.hdrplus.enabled"), true);
        shared.setValue(new GcaConfigIntKey("camera.burst.mode", ImmutableSet.of(0, 1), ImmutableSet.of("Off", "On")), 1);
        shared.setValue(new GcaConfigIntKey("camera.af.mode", ImmutableSet.of(0, 1, 2), ImmutableSet.of("Off", "Auto", "Continuous")), 2);
        shared.setValue(new GcaConfigBaseKey("camera", "zoom.max"), 10.0f);
        shared.setValue(new GcaConfigBaseKey("camera.capture.timeout"), 5000L);
        shared.setString(new GcaConfigBaseKey("camera.device.name"), "");
    }

    private final Map<GcaConfigBaseKey, AmbientDelegate> configuration = new LinkedHashMap<>();

    public Map<GcaConfigBaseKey, AmbientDelegate> getConfigurationMap() {
        return configuration;
    }

    public void setValue(GcaConfigBaseKey key, Object value) {
        configuration.put(key, new AmbientDelegate(value));
    }

    public void setBoolean(GcaConfigBaseKey key, boolean value) {
        setValue(key, value);
    }

    public void setString(GcaConfigBaseKey key, String value) {
        setValue(key, value);
    }
}
