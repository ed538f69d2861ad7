/*
 * Runs one scripted session of the app under Robolectric and prints what the screen shows. run()
 * prepares the device and a server folder holding one LUT, stores preferences taken from system
 * properties, and opens the host's camera activity, plus optionally a second activity with string
 * extras. It then drains the main looper and optionally takes a photo (shoot) or runs a pipeline
 * capture. Last, it walks the visible window trees with print. Preferences are committed before
 * any activity is built, and the looper is idled before printing, so posted work has already
 * reached the screen.
 */
package com.lanlaren.examples;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Build;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.List;

import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;
import com.google.android.apps.camera.processing.ImageSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import server.AgcServer;
import unnamed.CapturePipeline;

/** Not a unit test: one session of the app that RunApp drives, printing what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppSession {
    @Test
    public void run() throws Exception {
        // An unknown class name fails here with ClassNotFoundException, and a class that is not an
        // Activity fails at asSubclass with ClassCastException, both before any set-up runs.
        String name = System.getProperty("app.activity", CameraActivity.class.getName());
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // Storage, permissions, cameras and share apps must be registered before any activity is
        // built, because the activities read them as they start.
        Device.setUp();
        // Each run gets a fresh temporary folder, so LUTs from an earlier run never show up.
        AgcServer server = AgcServer.start(Files.createTempDirectory("server").toFile());
        // one LUT for the picker to offer: a warm look
        File warm = new File(server.luts, "Film/warm.cube");
        // Files.write does not create folders, so the Film subfolder is made first.
        warm.getParentFile().mkdirs();
        Files.write(warm.toPath(), "LUT_3D_SIZE 2\n0.05 0 0\n1 0.05 0\n0.05 0.95 0\n1 1 0\n0.05 0 0.85\n1 0.05 0.85\n0.05 0.95 0.85\n1 1 0.85\n".getBytes());
        // -Dapp.prefs=key=value,key=value: settings the user made before this start
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // With the property unset, split yields one empty string, and the contains("=") test skips
        // it. The key ends at the first '=' and the value keeps the rest, so "a=b=c" stores key
        // "a" with value "b=c". Every value is stored as a string.
        for (String pair : System.getProperty("app.prefs", "").split(",")) {
            if (pair.contains("=")) prefs.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // commit writes synchronously, so the values are in place before the activity reads them.
        prefs.commit();
        // the camera is what the host shows first; another screen is opened from it
        Activity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // A second activity is built only when another class was asked for. The camera activity
        // stays up underneath, and its window remains registered.
        if (type != CameraActivity.class) {
            Intent intent = new Intent(activity, type);
            for (String pair : System.getProperty("app.extras", "").split(",")) {
                // Extras are parsed the same way as the preferences and arrive as string extras.
                if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            activity = Robolectric.buildActivity(type, intent).setup().get();
        }
        // Runs the work posted to the main thread during start-up, such as EventBus deliveries.
        shadowOf(Looper.getMainLooper()).idle();
        // Boolean.getBoolean is true only when the property equals "true", ignoring case; any
        // other value, or none, skips the shot.
        if (Boolean.getBoolean("app.shot")) shoot();
        if (Boolean.getBoolean("app.capture")) {
            // one shot through the host's capture pipeline: ISO 400, 1/50 s
            CapturePipeline.shoot(activity, CapturePipeline.frame(400, 20_000_000L, 2.5f), shot ->
                    shot.report.forEach((key, value) -> System.out.println("capture " + key + ": " + value)));
            // Idles again so anything the capture posted to the main thread has run before the
            // screen is printed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("screen of " + type.getSimpleName() + ":");
        // the activity's window and the windows over it (the debug overlays)
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View window : windows) {
            // Skips the decor view of any other activity, such as the camera activity under an
            // opened screen. Overlay windows are not DecorViews, so they are still printed.
            boolean otherScreen = window.getClass().getSimpleName().equals("DecorView") && window != activity.getWindow().getDecorView();
            if (!otherScreen) print(window, "");
        }
    }

    /** Takes a photo: a colour gradient saved by the host, then post-processed by the mod. */
    static void shoot() throws Exception {
        // Builds a 64×48 gradient: red is x*4 (0 to 252), green is y*5 (0 to 235) and blue stays
        // 128. The centre pixel (32,24) starts as rgb(128,120,128).
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) frame.setPixel(x, y, Color.rgb(x * 4, y * 5, 128));
        File photo = ImageSaver.saveJpeg(frame, Map.of(ExifInterface.TAG_MAKE, Build.MANUFACTURER), false);
        // Advances the main looper's clock by 300 ms, so delayed tasks posted by the save run as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the mod processes the photo on a thread of its own
        for (Thread worker : Thread.getAllStackTraces().keySet()) if (worker.getName().equals("AGC image processing")) worker.join();
        // The centre pixel shows what post-processing did to rgb(128,120,128); JPEG compression
        // alone can shift it slightly.
        int centre = BitmapFactory.decodeFile(photo.getPath()).getPixel(32, 24);
        System.out.println("photo " + photo + ": centre pixel #" + Integer.toHexString(centre) + ", user comment "
                + new ExifInterface(photo.getPath()).getAttribute(ExifInterface.TAG_USER_COMMENT));
    }

    /** Prints each visible view: its class, id name and text. */
    static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a RuntimeException for ids that are not in the
                // resources, such as generated ids. The catch then prints the bare number.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        // Also covers TextView subclasses such as Button and EditText.
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of depth adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
