// Stand-in for the host camera app's main activity (the host app can't be had here): it does what
// the host does around the mod and shows the viewfinder layout that holds the mod's widgets.
package com.google.android.apps.camera.legacy.app.activity.main;

import android.app.Activity;
import android.os.Bundle;

import com.lanlaren.R;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
    }
}
