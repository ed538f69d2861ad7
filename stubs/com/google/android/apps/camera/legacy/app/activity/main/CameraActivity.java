// Stand-in for the host camera app's main activity (the host app can't be had here): it does what
// the host does around the mod and shows the viewfinder layout that holds the mod's widgets.
package com.google.android.apps.camera.legacy.app.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Globals;
import com.lanlaren.CrashHandler;
import com.lanlaren.Debug;
import com.lanlaren.R;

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
