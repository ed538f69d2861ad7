/*
 * A centered text label whose most recently attached instance is the target of the static show
 * method, which callers may use from any thread. Whether it is visible is decided once, at
 * construction, from the AdvancedSettings flag.
 */
package com.lanlaren.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlaren.AdvancedSettings;

public class InfoView extends FrameLayout {
    private TextView textView;
    private static InfoView defaultView;

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextView(context);

        setVisibility(AdvancedSettings.isShowAFData() ? VISIBLE : GONE);
    }

    private void addTextView(Context context) {
        textView = new TextView(context);
        textView.setTextSize(12);

        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;

        this.addView(textView, lp);
    }

    /**
     * Posting to the main looper lets callers on any thread update the text; the new text appears
     * on a later frame.
     */
    private void _show(final String text){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(textView != null) {
                    textView.setText(text);
                }
            }
        });
    }

    public static void show(String text){
        // While no instance is attached, the text is dropped.
        if(defaultView != null) {
            defaultView._show(text);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The instance attached most recently replaces any earlier one as the target.
        defaultView = this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the current target clears the field, so an older view detaching does not disconnect
        // a newer attached one.
        if (defaultView == this) {
            defaultView = null;
        }
    }
}
