package com.lanlaren;

import android.os.Handler;
import android.os.Looper;

import com.Globals;

/** A short toast from any thread; the level names the kind of message. */
public class Toast {
    public static void show(String level, String text) {
        new Handler(Looper.getMainLooper()).post(() ->
                android.widget.Toast.makeText(Globals.getAppContext(), text, android.widget.Toast.LENGTH_SHORT).show());
    }
}
