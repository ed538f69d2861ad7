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

    /** The value; a missing one is an error. */
    public <T> T require(CameraCharacteristics.Key<T> key) {
        T value = get(key);
        if (value == null) throw new IllegalArgumentException("no " + key.getName());
        return value;
    }

    /** The sizes that the camera can output in a format. */
    public java.util.List<SizeInt> getOutputSizes(int format) {
        android.hardware.camera2.params.StreamConfigurationMap map = get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        return SizeUtils.fromArray(map == null ? null : map.getOutputSizes(format));
    }

    public CameraFacing getFacing() {
        Integer facing = get(CameraCharacteristics.LENS_FACING);
        return facing == null || facing == CameraCharacteristics.LENS_FACING_EXTERNAL ? CameraFacing.EXTERNAL
                : facing == CameraCharacteristics.LENS_FACING_BACK ? CameraFacing.BACK : CameraFacing.FRONT;
    }

    public java.util.List<Float> getFocalLengths() {
        java.util.List<Float> list = new java.util.ArrayList<>();
        for (float f : getOrDefault(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[0])) list.add(f);
        return list;
    }

    public <T> T getOrDefault(CameraCharacteristics.Key<T> key, T defaultValue) {
        T value = get(key);
        return value != null ? value : defaultValue;
    }
}
