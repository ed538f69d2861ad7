package com.lanlaren.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The HDR+ progress bar of the viewfinder; it shows while a shot is being processed. */
public class HDRProgress extends ProgressBar {
    private static HDRProgress shown;

    public HDRProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        setVisibility(GONE);
        shown = this;
    }

    /** progress from 0 to 1; 0 hides the bar. */
    public static void updateProgress(float progress) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown == null) return;
            shown.setProgress(Math.round(progress * 100));
            shown.setVisibility(progress > 0 ? VISIBLE : GONE);
        });
    }
}
