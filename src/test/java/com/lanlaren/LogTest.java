/*
 * Checks where Log and the dump helpers write: a per-day log file, a device dump, a per-lens
 * settings dump and a per-day crash file. All of them go under the logs folder of the versioned
 * storage directory, and none are written when log files are turned off.
 */
package com.lanlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Utils.Pref;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogTest extends HostTest {
    /**
     * Reads a whole file from the logs folder; a missing file throws rather than returning empty.
     */
    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(agcFile("logs/" + name).toPath()));
    }

    @Test
    public void logLinesGoToTheDayFile() throws IOException {
        startCamera();
        Log.w("lens", "switched");
        String day = read("log_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        // A line holds the time, the level letter, the tag and the message.
        assertTrue(day, day.matches("(?s).*\\d\\d:\\d\\d:\\d\\d W lens switched\n.*"));
    }

    @Test
    public void noLogFilesWhenTurnedOff() {
        Pref.setMenuValue("pref_enable_log_file_key", 0);
        startCamera();
        Log.w("lens", "switched");
        // Even an explicit device dump writes nothing while the setting is off.
        LogData.Device.log();
        File[] files = agcFile("logs").listFiles();
        assertEquals(0, files.length);
    }

    @Test
    public void dumpsGoThroughTheLibrary() throws IOException {
        startCamera();
        LogData.Device.mergeMethod = 1;
        LogData.Device.log();
        String device = read("_Device.txt");
        assertTrue(device, device.contains("model: " + android.os.Build.MODEL));
        // Merge method 1 is printed as Spatial(1).
        assertTrue(device, device.contains("Merge Method:\nSpatial(1)"));

        Pref.setMenuValue("pref_device_key_2", "4");
        LogData.Lens.log("2", Pref.getAppSharedPreferences());
        // The lens dump lists each key and its value joined without a separator.
        assertEquals("Camera ID:2\npref_device_key4\n", read("_LensSettings_2.txt"));
    }

    @Test
    public void anUncaughtExceptionIsKeptInTheCrashFile() throws IOException {
        startCamera();
        // The background mode keeps the handler from opening an error page, so only the crash file
        // is checked.
        CrashHandler.isForeground = false;
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("lens gone"));
        String crash = read("crash_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        assertTrue(crash, crash.contains("java.lang.IllegalStateException: lens gone"));
        assertFalse(crash.isEmpty());
    }
}
