// Stand-in for the host camera app's main activity (the host app can't be had here): it does what
// the host does around the mod and shows the viewfinder layout that holds the mod's widgets.
package com.google.android.apps.camera.legacy.app.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.Globals;
import com.lanlaren.CrashHandler;
import com.lanlaren.Debug;
import com.lanlaren.R;
import com.lanlaren.asv.ShadowPopup;
import com.lanlaren.widget.FirstRunEducationView;

public class CameraActivity extends Activity {
    private static CameraActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        CrashHandler.initHandler(this);
        try {
            Globals.initDevice();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        setContentView(R.layout.activity_camera);
        findViewById(R.id.shadows_button).setOnClickListener(v -> ShadowPopup.showDialog(this));
        // the first start shows what the mod offers, above the viewfinder
        SharedPreferences host = getSharedPreferences("host", MODE_PRIVATE);
        if (!host.getBoolean("first_run_done", false)) {
            ((ViewGroup) findViewById(R.id.viewfinder)).addView(new FirstRunEducationView(this),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            host.edit().putBoolean("first_run_done", true).apply();
        }
        Debug.showDebugView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrashHandler.isForeground = true;
    }

    @Override
    protected void onPause() {
        CrashHandler.isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Debug.destoryDebugView(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Globals.onNewIntent(intent);
    }

    /** Builds the camera screen anew, as after a change that needs the camera reopened. */
    public static void ReInit() {
        if (current != null) current.recreate();
    }
}
