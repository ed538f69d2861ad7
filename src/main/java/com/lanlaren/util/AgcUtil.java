/*
 * Static helpers: a kept application context, unit conversions to whole pixels through TypedValue,
 * and joining two CharSequence arrays.
 */
package com.lanlaren.util;

import android.content.Context;
import android.util.TypedValue;

public class AgcUtil {
    /** The application context, kept from the first init. */
    public static Context appContext;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed here is
        // not held.
        appContext = context.getApplicationContext();
    }

    public static int dp2px(Context context, float dp) {
        // The cast truncates: at density 2.75, 2dp is 5.5px and gives 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dp2sp(Context context, float sp) {
        // Converts scaled-pixel units, which follow the user's font scale, to pixels, truncating
        // like dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** first's items, then second's, in a new CharSequence[]. */
    public static CharSequence[] concat(CharSequence[] first, CharSequence[] second) {
        CharSequence[] all = new CharSequence[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
