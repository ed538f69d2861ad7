/*
 * Vibrates the device once for the given number of milliseconds at the default amplitude, using
 * the vibrator service from the global app context.
 */
package com.Utils;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.Globals;

public class VibratorUtil {

    public static void Vibrate(long milliseconds) {

        Vibrator vibrator = (Vibrator) Globals.getAppContext().getSystemService (Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VibrationEffect.createOneShot (milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
    }



}
