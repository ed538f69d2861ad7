/*
 * Gives an activity an opaque, solid-coloured status bar.
 */
package com.Utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {
    /** Paints the status bar in color, opaque. */
    public static void setColorNoTranslucent(Activity activity, int color) {
        // A translucent status bar ignores setStatusBarColor, and the colour applies only while
        // the window draws the system bar backgrounds.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
