/*
 * Prepares the simulated phone for a session. setUp empties a storage folder kept for the whole
 * JVM run, points Robolectric's external storage at it and grants storage permissions. It then
 * registers three cameras and two share targets. camera() fills each camera's characteristics
 * through Robolectric's shadow, so the app reads them as it would from CameraManager. setUp must
 * run before any activity that reads storage, cameras or share apps is built.
 */
package com.lanlaren.examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.graphics.ImageFormat;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The phone's part: its shared storage (one folder for the whole run, emptied at each set-up, with
 * Download/ in it as on a phone), its cameras, registered with Robolectric as the device would
 * report them, and two apps that take shared photos.
 */
public final class Device {
    /**
     * Created on the first setUp and reused by later ones within the same JVM.
     */
    private static Path storage;

    public static Path setUp() throws IOException {
        if (storage == null) storage = Files.createTempDirectory("sdcard");
        // Files.walk holds open directory handles, hence try-with-resources.
        try (Stream<Path> files = Files.walk(storage)) {
            // Reverse order visits children before their parents, so each folder is already empty
            // when it is deleted. The root itself is kept.
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(storage)).forEach(p -> p.toFile().delete());
        }
        // The storage root and the base for public folders are the same path, so public folders
        // resolve inside the same temporary folder.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // the user allowed the app its storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        registerCameras();
        registerShareApps();
        return storage;
    }

    /** Two apps that take shared photos. */
    private static void registerShareApps() {
        // Each entry is a package name and a label; the activity name is the package name plus
        // ".Share".
        for (String[] app : new String[][]{{"com.example.messages", "Messages"}, {"com.example.mail", "Mail"}}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app[0];
            info.activityInfo.name = app[0] + ".Share";
            info.nonLocalizedLabel = app[1];
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
        }
    }

    /** Back main "0", front "1" and back wide "2". */
    private static void registerCameras() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // With Camera's formula (focal × 43.27 / sensor diagonal), camera 0 comes out at about
        // 24.0 mm equivalent: 6.81 × 43.27 / 12.28.
        shadowOf(manager).addCamera("0", camera(CameraMetadata.LENS_FACING_BACK, 6.81f, new SizeF(9.8f, 7.4f), CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3));
        // The front camera comes to about 18.9 mm equivalent (2.5 × 43.27 / 5.72). It is the first
        // and only front camera, so Lens names it Front.
        shadowOf(manager).addCamera("1", camera(CameraMetadata.LENS_FACING_FRONT, 2.5f, new SizeF(4.6f, 3.4f), CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL));
        // About 11.9 mm equivalent (2.2 × 43.27 / 8.0). Against the main camera's 24.0 that rounds
        // to a zoom of 0.5, so Lens names it Wide.
        shadowOf(manager).addCamera("2", camera(CameraMetadata.LENS_FACING_BACK, 2.2f, new SizeF(6.4f, 4.8f), CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL));
    }

    /**
     * Builds one camera's characteristics. Only the facing, the focal length, the sensor size and
     * the hardware level differ between cameras.
     */
    private static CameraCharacteristics camera(int facing, float focal, SizeF sensor, int level) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{focal});
        shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, sensor);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, level);
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION,
                new int[]{CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON});
        // Sensitivity runs from ISO 50 to 6400, with analog gain up to 800.
        shadow.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(50, 6400));
        shadow.set(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY, 800);
        // Exposure times are in nanoseconds, from 10 µs up to 1 s.
        shadow.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(10_000L, 1_000_000_000L));
        shadow.set(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT, CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGGB);
        shadow.set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraMetadata.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME);
        // Back cameras zoom up to 10×, the front one up to 4×.
        shadow.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(1f, facing == CameraMetadata.LENS_FACING_BACK ? 10f : 4f));
        // RAW10 only on the main camera; RAW_SENSOR and YUV on all
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.RAW_SENSOR, new Size(4000, 3000))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(4000, 3000))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1440));
        // Only camera 0 is level 3, so only it reports RAW10, which is what
        // Camera.isRaw10Supported checks.
        if (level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3) streams.addOutputSize(ImageFormat.RAW10, new Size(4000, 3000));
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        return characteristics;
    }
}
