package com.lanlaren;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.SizeF;

/**
 * One camera of the device, as CameraManager reports it: its id, facing, lens and sensor facts.
 */
public class Camera {
    private final String id;
    private final CameraCharacteristics characteristics;
    private String name = "";
    private float zoomScale = 1f;

    public Camera(String id, CameraCharacteristics characteristics) {
        this.id = id;
        this.characteristics = characteristics;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    /** Main, Wide, Tele or Front, from the facing and the zoom against the main camera. */
    public void setName(String name) { this.name = name; }

    public String getType() { return isFront() ? "Front" : "Back"; }

    /** The 35 mm equivalent focal length against the main camera of the same facing, to one decimal. */
    public float getZoomScale() { return zoomScale; }

    public void setZoomScale(float zoomScale) { this.zoomScale = zoomScale; }

    public boolean isFront() {
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        return facing != null && facing == CameraMetadata.LENS_FACING_FRONT;
    }

    /** The 35 mm equivalent focal length, 0 when the lens or sensor size is unknown. */
    public float getEquivalentFocalLength() {
        float[] focals = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        SizeF size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        if (focals == null || focals.length == 0 || size == null) return 0f;
        double diagonal = Math.hypot(size.getWidth(), size.getHeight());
        return (float) (focals[0] * Math.hypot(36, 24) / diagonal);
    }

    public boolean isRaw10Supported() {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        return map != null && map.isOutputSupportedFor(ImageFormat.RAW10);
    }

    public boolean isLevel3Supported() {
        Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        return level != null && level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3;
    }

    public boolean isOisSupported() {
        int[] modes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        if (modes != null) for (int m : modes) if (m == CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON) return true;
        return false;
    }

    public boolean isLogical() {
        int[] caps = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        if (caps != null) for (int c : caps) if (c == CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA) return true;
        return false;
    }
}
