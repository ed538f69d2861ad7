package com.lanlaren;

import android.content.Intent;
import android.preference.PreferenceFragment;

import com.Utils.Pref;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;
import com.google.android.apps.camera.legacy.app.settings.CameraSettingsActivity;
import com.lanlaren.examples.Device;

import org.junit.Before;
import server.AgcServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.security.Permission;

/** Each test on a fresh phone (empty storage, the three cameras) and a fresh app process. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected File downloads;
    /** The replacement of the LUT and log servers, for the whole run. */
    protected static AgcServer server;

    @Before
    public void setUpHost() throws IOException {
        downloads = new File(Device.setUp().toFile(), "Download");
        if (server == null) server = AgcServer.start(java.nio.file.Files.createTempDirectory("server").toFile());
        // the process-wide caches of a new process
        ReflectionHelpers.setStaticField(Pref.class, "appSharedPreferences", null);
        ReflectionHelpers.setStaticField(com.lanlaren.util.SpUtils.class, "mSp", null);
        Pref.needsRestart = false;
        unnamed.ConfigMap.shared = unnamed.ConfigMap.host();
        go.agc.ShadowAgc.reset();
    }

    /** Lets a test go on where the app ends its process. */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    /** Runs code that may end the process (as a restart does); true when it tried to. */
    protected static boolean endsProcess(Runnable code) {
        System.setSecurityManager(new NoExit());
        try {
            code.run();
            return false;
        } catch (SecurityException exit) {
            return true;
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Starts the host's camera screen, as the launcher does. */
    protected CameraActivity startCamera() {
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    /** Opens the host's settings as the intent does; the screen that they show. */
    protected static PreferenceFragment openSettings(Intent intent) {
        return (PreferenceFragment) Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get()
                .getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Opens a settings screen (null: the top one) for a lens and profile, as its row's intent does. */
    protected static PreferenceFragment openSettings(String screen, String lens, String profile) {
        return openSettings(new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class)
                .putExtra("pref_screen_extra", screen).putExtra("pref_lens_id", lens).putExtra("pref_profile_id", profile));
    }

    protected File agcFile(String path) {
        return new File(downloads, "AGC." + com.Globals.GcamVersion + "/" + path);
    }
}
