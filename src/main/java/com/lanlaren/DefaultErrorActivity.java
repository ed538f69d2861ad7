/*
 * Crash page started by CrashHandler: it reads the stack trace from EXTRA_STACK_TRACE, shows a
 * hint from Agc.parseCrashLog when one exists, and starts uploading the trace at once. Its buttons
 * open the app's system settings page, kill the process, or copy the upload link, which must be
 * non-empty first.
 */
package com.lanlaren;

import agc.Agc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlaren.net.NetworkUtil;

public class DefaultErrorActivity extends Activity {

    public static final String EXTRA_STACK_TRACE = "EXTRA_STACK_TRACE";
    /**
     * Static, so it outlives the activity; onCreate clears it, and copyText refuses to copy until
     * it is non-empty.
     */
    public static String uploadLogsLink = "";
    public String logs = "";

    private void uploadLogs(View view) {
        NetworkUtil.uploadLogs(logs);
    }

    public void appInfo(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    public void closeApp(View view) {
        Process.killProcess(Process.myPid());
    }

    public void copyText(View view) {
        if (uploadLogsLink.isEmpty()) {
            Toast.makeText(this, "Please operate after the log is uploaded.", Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", uploadLogsLink);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copy successfully：" + uploadLogsLink, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each crash page so a link from an earlier upload is never copied.
        uploadLogsLink = "";
        Intent intent = getIntent();
        logs = intent.getStringExtra(EXTRA_STACK_TRACE);
        setContentView(Res.layout.agc_activity_default_error);

        final TextView tips = findViewById(Res.id.agc_tips);
        String txt = Agc.parseCrashLog(logs);
        // A null or empty hint leaves the tips view in its layout's default visibility.
        if (txt != null && !txt.equals("")) {
            tips.setText(txt);
            tips.setVisibility(View.VISIBLE);
        }

        // The upload starts without user action; the view argument is not used.
        uploadLogs(null);
    }
}
