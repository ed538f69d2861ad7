// Stand-in for the host camera app's reader of a camera's characteristics (the host app can't be
// had here).
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public class CameraCharacteristicsReader {
    private final CameraCharacteristics characteristics;

    public CameraCharacteristicsReader(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }

    public <T> T getOrDefault(CameraCharacteristics.Key<T> key, T defaultValue) {
        T value = get(key);
        return value != null ? value : defaultValue;
    }
}
