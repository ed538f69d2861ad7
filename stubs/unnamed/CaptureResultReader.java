// Stand-in for the host camera app's reader of a frame's capture result (the host app can't be
// had here). The host's capture pipeline fills it with the values that the frame reports.
package unnamed;

import android.hardware.camera2.CaptureResult;

import java.util.HashMap;
import java.util.Map;

public class CaptureResultReader {
    private final Map<CaptureResult.Key<?>, Object> values = new HashMap<>();

    public <T> CaptureResultReader set(CaptureResult.Key<T> key, T value) {
        values.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(CaptureResult.Key<T> key) {
        return (T) values.get(key);
    }
}
