/*
 * Draws a grey track, a coloured fill and a white round thumb, and turns touches into values.
 * Every change, from setProgress or a drag, passes through set, which clamps the value into
 * min..max, rounds it, redraws and tells the listener whether the user made it. xOf maps a value
 * to an x pixel and onTouchEvent does the inverse, both inside a margin of one thumb radius at
 * each end.
 */
package com.lanlaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlaren.util.AgcUtil;

/**
 * A slider from min to max whose fill runs from 0 (or min) to the value; the thumb is dragged.
 * Values are kept to two decimals.
 */
public class CenterSeekBar extends View {
    public interface OnSeekBarChangeListener {
        void onProgressChanged(CenterSeekBar seekBar, double progress, boolean fromUser);

        void onStartTrackingTouch(CenterSeekBar seekBar);

        void onStopTrackingTouch(CenterSeekBar seekBar);
    }

    /**
     * The defaults of 0 to 1 keep xOf's divisor non-zero before setProgress gives a range.
     */
    private double progress, max = 1, min;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG), fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
    private final int radius;
    private OnSeekBarChangeListener listener;

    public CenterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One radius sets both the thumb's size and the blank margin at each end of the track.
        radius = AgcUtil.dp2px(context, 9);
        track.setColor(Color.GRAY);
        track.setStrokeWidth(AgcUtil.dp2px(context, 2));
        fill.setColor(0xffefc56e);
        fill.setStrokeWidth(AgcUtil.dp2px(context, 3));
        thumb.getPaint().setColor(Color.WHITE);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(double value, int max, int min) {
        this.max = max;
        this.min = min;
        set(value, false);
    }

    public double getProgress() {
        return progress;
    }

    /** The thumb, with its bounds in this view's coordinates. */
    public Drawable getMThumb() {
        int x = xOf(progress), y = getHeight() / 2;
        thumb.setBounds(x - radius, y - radius, x + radius, y + radius);
        return thumb;
    }

    private int xOf(double value) {
        // Before layout the width is 0, so the span is held at 0; with a width of 218 px and a
        // radius of 9 px the span is 200, and for min -1, max 1 the value 0 lands at 9 + 100 =
        // 109.
        int width = Math.max(0, getWidth() - 2 * radius);
        return radius + (int) Math.round((value - min) / (max - min) * width);
    }

    private void set(double value, boolean fromUser) {
        // Example: 0.456 becomes round(45.6) / 100 = 0.46, and 1.7 with max 1 becomes 1.0.
        progress = Math.round(Math.max(min, Math.min(max, value)) * 100) / 100.0;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int y = getHeight() / 2;
        canvas.drawLine(radius, y, getWidth() - radius, y, track);
        // The fill starts at 0 held inside the range: from the middle for -1..1, from the left end
        // for 2..5.
        canvas.drawLine(xOf(Math.max(min, Math.min(max, 0))), y, xOf(progress), y, fill);
        getMThumb().draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Inverse of xOf; the divisor is at least 1, so a touch before layout still gives a finite
        // value that set then clamps.
        double value = min + (event.getX() - radius) / Math.max(1, getWidth() - 2 * radius) * (max - min);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                set(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                set(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                set(value, true);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
