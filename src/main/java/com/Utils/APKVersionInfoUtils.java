/*
 * Turns the installed app's version name into a short "major.minor" label.
 */
package com.Utils;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class APKVersionInfoUtils {
    /** The app's versionName cut to "major.minor", e.g. "9.1" for "9.1.018"; "0.0" without one. */
    public static String getShortVersionName(Context context) {
        // Any failure falls through to "0.0", including a missing package or a null versionName.
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The pattern is anchored at the start: "10.2beta" gives "10.2", while "9" or "v9.1"
            // gives "0.0".
            Matcher m = Pattern.compile("^(\\d+)\\.(\\d+)").matcher(name);
            if (m.find()) return m.group(1) + "." + m.group(2);
        } catch (Exception ignored) {
        }
        return "0.0";
    }
}
