/*
 * Static helpers for pixel sizes: dp to pixels through AgcUtil, and the display's current width
 * and height in pixels.
 */
package com.lanlaren.asv;

import android.content.Context;

import com.lanlaren.util.AgcUtil;

public class DisplayHelper {
    public static int dp2px(Context context, int dp) {
        return AgcUtil.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
