// Stand-in for the host camera app's configuration (the host app can't be had here): its config
// keys and their values, in order. The host's own keys are seeded in the shared instance.
package unnamed;

import com.google.android.apps.camera.configuration.GcaConfigBaseKey;
import com.google.android.apps.camera.configuration.GcaConfigIntKey;
import com.google.android.wear.ambient.AmbientDelegate;
import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigMap implements ConfigWriter {
    /** The camera's configuration, made when the app's process starts. */
    public static ConfigMap shared = host();

    /** The host's configuration with its own keys. */
    public static ConfigMap host() {
        ConfigMap host = new ConfigMap();
        host.setBoolean(new GcaConfigBaseKey("camera.hdrplus.enabled"), true);
        host.setValue(new GcaConfigIntKey("camera.burst.mode", ImmutableSet.of(0, 1), ImmutableSet.of("Off", "On")), 1);
        host.setValue(new GcaConfigIntKey("camera.af.mode", ImmutableSet.of(0, 1, 2), ImmutableSet.of("Off", "Auto", "Continuous")), 2);
        host.setValue(new GcaConfigBaseKey("camera", "zoom.max"), 10.0f);
        host.setValue(new GcaConfigBaseKey("camera.capture.timeout"), 5000L);
        host.setString(new GcaConfigBaseKey("camera.device.name"), "");
        return host;
    }

    private final Map<GcaConfigBaseKey, AmbientDelegate> configuration = new LinkedHashMap<>();

    public Map<GcaConfigBaseKey, AmbientDelegate> getConfigurationMap() {
        return configuration;
    }

    @Override
    public void setValue(GcaConfigBaseKey key, Object value) {
        configuration.put(key, new AmbientDelegate(value));
    }

    @Override
    public void setBoolean(GcaConfigBaseKey key, boolean value) {
        setValue(key, value);
    }

    @Override
    public void setString(GcaConfigBaseKey key, String value) {
        setValue(key, value);
    }

    private Object value(GcaConfigBaseKey key) {
        AmbientDelegate delegate = configuration.get(key);
        return delegate == null ? null : delegate.value;
    }

    /** A switch's value; off when unset. */
    public boolean isEnabled(GcaConfigBaseKey key) {
        return Boolean.TRUE.equals(value(key));
    }

    public boolean getBoolean(GcaConfigBaseKey key) {
        return isEnabled(key);
    }

    ojc getInt(GcaConfigBaseKey key) {
        return new ojc(value(key) instanceof Integer ? value(key) : null);
    }

    ojc getFloat(GcaConfigBaseKey key) {
        return new ojc(value(key) instanceof Float ? value(key) : null);
    }

    OptionalValue getOptional(GcaConfigBaseKey key) {
        return new OptionalValue(value(key));
    }

    /** Reads the configuration anew; the values here are the current ones. */
    void refresh() {
    }
}
