/*
 * Checks each storage permission and, at the first one missing, asks for both in a single request
 * with request code 1, so one call raises at most one prompt.
 */
package com.lanlaren.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class Permission {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Asks for storage access (the Download/AGC folders) when it isn't granted. */
    public static void requestPermission(Activity activity) {
        for (String permission : STORAGE) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(STORAGE, 1);
                return;
            }
        }
    }
}
