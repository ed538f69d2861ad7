/*
 * Draws a 2dp arc in a fixed colour whose sweep follows the stored progress. setProgress either
 * stores the value and redraws, or animates from the current value, redrawing on each frame.
 */
package com.lanlaren.asv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanlaren.util.AgcUtil;

/** A ring that fills clockwise to a percentage, at once or animated. */
public class CircleProgressView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, truncated to whole pixels by dp2px.
        ring.setStrokeWidth(AgcUtil.dp2px(context, 2));
        ring.setColor(0xffefc56e);
    }

    /** progress from 0 to 100. */
    public void setProgress(float progress, boolean animate) {
        if (!animate) {
            this.progress = progress;
            invalidate();
            return;
        }
        // Starts from the value shown now, so a new animation continues from wherever the ring is.
        // No duration is set, so the ValueAnimator default applies.
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.addUpdateListener(a -> {
            this.progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke width so the stroke is not clipped at the view's
        // edges.
        float inset = ring.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Begins at 12 o'clock (-90 degrees) and sweeps 3.6 degrees per percent: 25 gives 90
        // degrees, 100 gives a full circle.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, ring);
    }
}
