/*
 * Holds two floating overlays, each tied to its own preference key, and shows or removes them
 * together; showing also asks for the permission that Permission handles.
 */
package com.lanlaren;

import android.app.Activity;
import android.content.Context;

import com.lanlaren.fw.FloatManager;
import com.lanlaren.util.Permission;

public class Debug {
    public static final FloatManager focusView = new FloatManager("pref_show_debug_data_key", 1, false);
    public static final FloatManager debugView = new FloatManager("pref_show_debug_button_key", 0, true);

    public static void destoryDebugView(Context context) {
        try {
            focusView.onDestroy(context);
            debugView.onDestroy(context);
        } catch (Throwable t) {

        }
    }

    public static void showDebugView(Activity activity) {
        try {
            focusView.showFloat(activity);
            debugView.showFloat(activity);
        } catch (Throwable t) {

        }
        // Requested even when showing an overlay failed, since the try covers only the two show
        // calls.
        Permission.requestPermission(activity);
    }
}
