package com.lanlaren.util;

import android.content.Context;
import android.util.TypedValue;

public class AgcUtil {
    /** The application context, kept from the first init. */
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
