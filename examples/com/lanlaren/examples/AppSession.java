package com.lanlaren.examples;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Not a unit test: one session of the app that RunApp drives, printing what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppSession {
    @Test
    public void run() throws Exception {
        String name = System.getProperty("app.activity",
                "com.google.android.apps.camera.legacy.app.activity.main.CameraActivity");
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Device.setUp();
        Activity activity = Robolectric.buildActivity(type).setup().get();
        System.out.println("screen of " + type.getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "");
    }

    /** Prints each visible view: its class, id name and text. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
