/*
 * Runs a synthetic 16 by 16 JPEG through the host's saver and the mod's post-processing, then
 * reads pixels and EXIF back to check the dotfix setting, stored LUTs and profile colour
 * adjustments. shoot saves the image and then waits in processed, which idles the main looper and
 * joins the worker thread, so each assertion sees the finished file.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;

import com.Utils.Pref;
import com.google.android.apps.camera.processing.ImageSaver;
import com.lanlaren.HostTest;
import com.lanlaren.util.CubeUtil;
import com.lanlaren.util.ImageUtil;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

public class PostCaptureTest extends HostTest {
    /**
     * Background colour of every test shot; its channels 40, 60 and 80 differ, so a shift or
     * inversion in each one is visible.
     */
    private static final int DARK = Color.rgb(40, 60, 80);

    @Before
    public void start() {
        startCamera();
    }

    /** A dark shot with one bright dot, saved as the host does, then post-processed. */
    private File shoot() throws IOException {
        Bitmap shot = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shot.eraseColor(DARK);
        shot.setPixel(8, 8, Color.WHITE);
        // The saver returns the file before post-processing is done, so processed() must block
        // until the worker ends.
        File file = ImageSaver.saveJpeg(shot, Map.of(ExifInterface.TAG_MAKE, "Google"), false);
        processed();
        return file;
    }

    /** Waits for the mod's post-processing, which runs on a thread of its own. */
    private static void processed() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A worker that is not running is not waited for; one that outlives the join fails the
        // test.
        for (Thread worker : Thread.getAllStackTraces().keySet())
            if (worker.getName().equals("AGC image processing")) assertTrue(joined(worker));
    }

    private static boolean joined(Thread worker) {
        try {
            // Waits ten seconds at most; an interruption counts as not joined, and so does a
            // thread still alive after the wait.
            worker.join(10000);
        } catch (InterruptedException e) {
            return false;
        }
        return !worker.isAlive();
    }

    private static int pixel(File file, int x, int y) {
        return BitmapFactory.decodeFile(file.getPath()).getPixel(x, y);
    }

    private static void assertNear(int expected, int actual) {
        // Compares blue, green and red (shifts 0, 8 and 16), each within 6 levels, and ignores
        // alpha; for example, 0x28 against 0x2d passes.
        for (int shift = 0; shift <= 16; shift += 8)
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 6);
    }

    @Test
    public void atTheDefaultsTheShotKeepsItsLookAndGetsTheParameters() throws IOException {
        File file = shoot();
        // The name is AGC_ followed by eight digits, an underscore and nine digits.
        assertTrue(file.getName(), file.getName().matches("AGC_\\d{8}_\\d{9}\\.jpg"));
        assertNear(DARK, pixel(file, 2, 2));
        // Without the dotfix setting, the bright centre pixel survives JPEG coding with green
        // above 200.
        assertTrue(Color.green(pixel(file, 8, 8)) > 200);
        ExifInterface exif = new ExifInterface(file.getPath());
        assertEquals("Google", exif.getAttribute(ExifInterface.TAG_MAKE));
        String comment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
        assertTrue(comment, comment.startsWith("CameraID=0") && comment.contains("profileName=Default"));
    }

    @Test
    public void theDotFixRemovesASingleBrightPixel() throws IOException {
        // Level 3 of the dotfix setting for lens 0, the lens in use after start-up.
        Pref.setMenuValue("pref_dotfix_key_0", 3);
        assertNear(DARK, pixel(shoot(), 8, 8));
    }

    @Test
    public void theStoredLutIsAppliedAtItsIntensity() throws IOException {
        // a LUT that inverts each channel, as the LUT picker stores it
        File cube = new File(Globals.lutFolder, "invert.cube");
        Files.write(cube.toPath(), "LUT_3D_SIZE 2\n1 1 1\n0 1 1\n1 0 1\n0 0 1\n1 1 0\n0 1 0\n1 0 0\n0 0 0\n".getBytes());
        ImageUtil.saveBitmapFile(CubeUtil.getLutPathBitmap(cube.getPath()), new File(Globals.lutFolder, "invert.png").getPath(), 100);
        Pref.setMenuValue("lib_lut_key", "invert.png");
        // Inverting DARK gives 255 minus each channel: (215, 195, 175). At intensity 0.5 each
        // channel lands halfway, e.g. (40 + 215) / 2 = 127.5, so near 128 for all three.
        assertNear(Color.rgb(215, 195, 175), pixel(shoot(), 2, 2));
        Pref.setMenuValue("lib_lut_intensity_key", 0.5f);
        assertNear(Color.rgb(128, 128, 128), pixel(shoot(), 2, 2));
    }

    @Test
    public void theAdjustmentsOfTheProfileAreApplied() throws IOException {
        // Custom profile 3 stores under the _p0_0 suffix for lens 0; saturation 0 turns the
        // background grey, with red and blue within 3 of each other.
        Pref.setMenuValue("lib_patch_profile_key", 3);
        Pref.setMenuValue("lib_gpu_saturation_key_p0_0", 0f);
        int grey = pixel(shoot(), 2, 2);
        assertEquals(Color.red(grey), Color.blue(grey), 3);
        Pref.setMenuValue("lib_gpu_brightness_key_p0_0", 0.2f);
        // Brightness 0.2 must lift red by more than 40 levels over that grey.
        assertTrue(Color.red(pixel(shoot(), 2, 2)) > Color.red(grey) + 40);
    }

    @Test
    public void aDngIsLeftAlone() throws IOException {
        File dng = new File(downloads, "raw.dng");
        Files.write(dng.toPath(), new byte[]{1, 2, 3});
        // The dotfix setting is on, yet the 3-byte DNG keeps its length.
        Pref.setMenuValue("pref_dotfix_key_0", 3);
        Globals.medianFilter(dng);
        processed();
        assertEquals(3, dng.length());
    }
}
