/*
 * Drives the installed default uncaught-exception handler and the error page it opens. A crash
 * ends the process either way, but only a foreground crash starts DefaultErrorActivity with the
 * stack trace. That page picks out the root cause, uploads the log to the test server once, and
 * copies the resulting link, which is held in the static uploadLogsLink.
 */
package com.lanlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class CrashHandlerTest extends HostTest {
    /**
     * A two-level trace: the page must pick the Caused by line and the first frame under it.
     */
    private static final String TRACE = "java.lang.RuntimeException: shot failed\n\tat android.os.Handler.dispatchMessage(Handler.java:1)\n"
            + "Caused by: java.lang.NullPointerException: no lens\n\tat java.util.Objects.requireNonNull(Objects.java:2)\n"
            + "\tat com.Utils.Lens.getCurrentCamera(Lens.java:9)\n";

    @Test
    public void aCrashInTheForegroundOpensTheErrorPage() {
        startCamera();
        CrashHandler.isForeground = true;
        // Calls the handler that start-up installed directly, so the test thread itself does not
        // end.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("lens gone"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DefaultErrorActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(DefaultErrorActivity.EXTRA_STACK_TRACE).startsWith("java.lang.IllegalStateException: lens gone"));
        // The process is only marked as killed by the Robolectric shadow.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aCrashInTheBackgroundEndsTheProcessWithoutAPage() {
        startCamera();
        CrashHandler.isForeground = false;
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("lens gone"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void theErrorPageShowsTheCauseUploadsTheLogAndCopiesItsLink() throws Exception {
        startCamera();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultErrorActivity.class).putExtra(DefaultErrorActivity.EXTRA_STACK_TRACE, TRACE);
        DefaultErrorActivity page = Robolectric.buildActivity(DefaultErrorActivity.class, intent).setup().get();
        TextView tips = page.findViewById(R.id.agc_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The tips hold the cause line and its first frame, with the leading tab dropped.
        assertEquals("java.lang.NullPointerException: no lens\nat com.Utils.Lens.getCurrentCamera(Lens.java:9)", tips.getText().toString());

        // Polls up to 100 times at 50 ms, 5 s in all, for the upload running on its own thread.
        for (int i = 0; i < 100 && DefaultErrorActivity.uploadLogsLink.isEmpty(); i++) Thread.sleep(50);
        String link = DefaultErrorActivity.uploadLogsLink;
        assertTrue(link, link.startsWith(server.address + "/?key="));
        // The key after "key=" (4 characters) names the uploaded file, key.txt, in the server's
        // folder.
        String upload = new String(Files.readAllBytes(new File(server.uploads, link.substring(link.indexOf("key=") + 4) + ".txt").toPath()));
        assertTrue(upload, upload.contains("gcam_version: 9.1\n"));
        assertTrue(upload, upload.contains("CAUSE OF ERROR") && upload.contains("Caused by: java.lang.NullPointerException: no lens"));

        // Idles the main looper so that work posted after the upload runs before the copy.
        shadowOf(Looper.getMainLooper()).idle();
        page.copyText(null);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(page.isFinishing());

        // a second crash within 5 s is not uploaded again: no link to copy
        DefaultErrorActivity second = Robolectric.buildActivity(DefaultErrorActivity.class, intent).setup().get();
        // Gives the second page time for any upload attempt before checking that it produced no
        // link.
        Thread.sleep(300);
        second.copyText(null);
        assertEquals("Please operate after the log is uploaded.", ShadowToast.getTextOfLatestToast());
        assertEquals("", DefaultErrorActivity.uploadLogsLink);

        // appInfo opens the system's app-details screen for the app.
        page.appInfo(null);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(page).getNextStartedActivity().getAction());
    }
}
