/*
 * Draws a vertical scroll wheel of string labels, by default "Auto" followed by numbers. It
 * reports the index under its center marker through a SeekBar.OnSeekBarChangeListener, always
 * passing null as the seek bar. Dragging shifts currentPosToDraw, and
 * checkifCurrentValueHasChanged turns that offset into an index. A release after a fast enough
 * move starts handler-driven coasting that slows by one pixel per step, then setProgress snaps to
 * the current index. itemHeight, realMin and realMax come from the view height and label count and
 * are recomputed in onSizeChanged and SetStringValues.
 */
package com.lanlaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.Utils.Pref;
import com.lanlaren.Log;

public class RotSeek extends View {
    private String[] Values = "Auto,100,200,300,400,500,600,700,800,900,1000,1100,1200,1300,1400,1500,1600,1700,1800,1900,2000,2100,2200,2300,2400,2500,2600,2700,2800,2900,3000,3100,3200,6400,12800,25600,51200".split(",");
    private int currentValue = 0;
    /**
     * Vertical pixel offset added to every row's y; setProgress sets it to -(value * itemHeight +
     * itemHeight / 2 + realMin).
     */
    private int currentPosToDraw;
    private int itemHeight;
    private Handler handler;
    /**
     * Signed pixels the finger moved since the last accepted move, positive when dragging up;
     * during coasting it is the shift applied per step.
     */
    private int distanceInPixelFromLastSwipe;
    private int viewHeight;
    private int viewWidth;
    private Paint paint;
    public static RotSeek app;

    /**
     * Last index set by any instance, reset to 0 by each constructor.
     */
    public static int isoIndex = 0;

    /**
     * Allowed range for -currentPosToDraw. A drag step that would leave it is ignored, and
     * coasting past it snaps to the first or last label.
     */
    private int realMin, realMax;

    private SeekBar.OnSeekBarChangeListener mListener;
    private int textsize = 9;
    private final int textColor = Color.WHITE;

    private final boolean debug = true;
    private final String TAG = RotSeek.class.getName();

    /**
     * The view height is split into this many rows, so itemHeight is height / 16.
     */
    private final int VISIBLE_ITEMS_INVIEW = 16;
    private final int scrollsubstract = 1;

    private int allItemsHeight;
    private int startY;

    private boolean autoscroll;
    private boolean sliderMoving;

    private float convertDpiToPixel(int dpi) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, metrics);
    }

    private int getSignedDistance(int x, int y) {
        return x - y;
    }

    public RotSeek(Context context, AttributeSet attrs) {
        super(context, attrs);

        app = this;
        isoIndex = 0;
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Created on the constructing thread, so posted listener calls and coasting steps run on
        // that thread's looper.
        handler = new Handler();

        //init paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Align.RIGHT);

        // The 9 dp default becomes pixels here, before any drawing uses it.
        this.textsize = (int) this.convertDpiToPixel(this.textsize);
        this.setProgress(this.currentValue, false);
    }

    /**
     * Label opacity by distance from the current index: 255 at 0, falling to 0 past 7. onDraw only
     * draws distances up to 5, the faintest being 93.
     */
    private int switchalpha(int number) {
        switch (number) {
            case 0:
                return 255;
            case 1:
                return 217;
            case 2:
                return 186;
            case 3:
                return 155;
            case 4:
                return 124;
            case 5:
                return 93;
            case 6:
                return 62;
            case 7:
                return 31;
            default:
                return 0;
        }
    }

    public String GetCurrentString() {
        return Values[currentValue];
    }

    public boolean IsAutoScrolling() {
        return autoscroll;
    }

    public boolean IsMoving() {
        return sliderMoving;
    }

    public void SetStringValues(String[] values) {
        this.Values = values;
        // Recomputes row geometry from the height last stored by onSizeChanged.
        itemHeight = viewHeight / VISIBLE_ITEMS_INVIEW;
        allItemsHeight = values.length * itemHeight + itemHeight;
        realMin = -viewHeight / 2 - itemHeight / 2;
        realMax = allItemsHeight - viewHeight / 2 - (itemHeight * 2);
        redraw();
    }

    public void checkifCurrentValueHasChanged() {

        // Worked case with an 800-pixel height: itemHeight is 50 and realMin is -425.
        // setProgress(3) sets the offset to 250, so (250 - 425) / 50 truncates to -3, and the sign
        // flip gives index 3.
        int tmp = (int) ((this.currentPosToDraw + this.realMin) / this.itemHeight);

        if (tmp < 0) tmp *= -1;

        if (tmp != this.currentValue) {
            this.currentValue = tmp;
            isoIndex = tmp;

            performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
            if (mListener != null) {
                // The listener reads currentValue when the runnable runs, which can be newer than
                // tmp if further moves come first.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onProgressChanged(null, currentValue, true);
                    }
                });
            }
        }
    }

    public int getProgress() {
        return this.currentValue;
    }

    /**
     * Each posted step shrinks the swipe distance by one pixel toward zero and shifts the offset
     * by it, re-posting until the distance reaches plus or minus 1 or the range is left. A last
     * move of 20 pixels coasts 19 + 18 + ... + 1 = 190 pixels before setProgress snaps to the
     * current index.
     */
    public void handleAutoScroll() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A new touch down clears autoscroll, which stops any queued step here.
                if (!autoscroll) return;


                int scrollPos = (int) (currentPosToDraw - distanceInPixelFromLastSwipe) - 1;
                int tmp = scrollPos * -1;

                boolean stillHasTroughPos = true;
                // Leaving the range ends coasting at the matching end of the list and reports it
                // to any listener.
                if (tmp > realMax || tmp < realMin) {
                    autoscroll = false;
                    distanceInPixelFromLastSwipe = 0;
                    if (tmp > realMax) {
                        setProgress(Values.length - 1, true);
                    } else if (tmp < realMin) {
                        setProgress(0, true);
                    } else {
                        checkifCurrentValueHasChanged();
                        if (currentValue > Values.length - 1) currentValue = Values.length - 1;
                        if (currentValue < 0) currentValue = 0;
                        setProgress(currentValue, true);
                    }
                    stillHasTroughPos = false;
                    log("scroll pos:" + scrollPos + " max:" + realMax + " min:" + realMin);
                } else {
                    log("scroll pos:" + scrollPos + " max:" + realMax + " min:" + realMin);
                    if (distanceInPixelFromLastSwipe < 0 && distanceInPixelFromLastSwipe + scrollsubstract < 0) {
                        distanceInPixelFromLastSwipe++;
                        currentPosToDraw -= distanceInPixelFromLastSwipe;
                        checkifCurrentValueHasChanged();
                    } else if (distanceInPixelFromLastSwipe > 0 && distanceInPixelFromLastSwipe - scrollsubstract > 0) {
                        distanceInPixelFromLastSwipe--;
                        currentPosToDraw -= distanceInPixelFromLastSwipe;
                        checkifCurrentValueHasChanged();
                    } else {
                        checkifCurrentValueHasChanged();
                        distanceInPixelFromLastSwipe = 0;
                        setProgress(currentValue, true);

                        stillHasTroughPos = false;
                    }
                }
                if (stillHasTroughPos) handleAutoScroll();
                redraw();
            }
        });

    }

    public void log(String msg) {
        if (debug) Log.i("ProReC", msg);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(textColor);
        paint.setTextSize(textsize);

        for (int i = 0; i < Values.length; i++) {
            String tmptext = Values[i];

            // Only labels within five rows of the current index are drawn, each fainter with
            // distance.
            int distance = currentValue - i;
            if (distance < 0) distance *= -1;

            if (distance <= 5) {

                paint.setAlpha(switchalpha(distance));
                paint.setStrokeWidth(1f);
                // Row i's baseline. For the current index on an 800-pixel view this is 425 +
                // textsize - textsize / 2, so with an even text size its tick at te - textsize / 2
                // lands exactly on the center marker at 425.
                int te = (i * itemHeight) + textsize + currentPosToDraw + itemHeight / 2 - (textsize / 2);
                canvas.drawLine(viewWidth - convertDpiToPixel(30), te - textsize / 2, viewWidth - 20, te - textsize / 2, paint);
                if (tmptext != null)
                    canvas.drawText(tmptext, 80, te, paint);
            }
        }

        paint.setAlpha(255);
        paint.setStrokeWidth(10f);
        // Thick center marker at viewHeight / 2 + itemHeight / 2, the line the selected tick sits
        // on.
        canvas.drawLine(viewWidth - convertDpiToPixel(30), (viewHeight / 2 + (itemHeight / 2)), viewWidth, (viewHeight / 2 + (itemHeight / 2)), paint);

        // The view hides itself on any draw where pref_pro_key reads 0.
        if (Pref.MenuValue("pref_pro_key") == 0) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // Example: height 800 with the 37 default labels gives itemHeight 50, allItemsHeight 1900,
        // realMin -425 and realMax 1400.
        itemHeight = viewHeight / VISIBLE_ITEMS_INVIEW;
        allItemsHeight = Values.length * itemHeight + itemHeight;
        realMin = -viewHeight / 2 - itemHeight / 2;
        realMax = allItemsHeight - viewHeight / 2 - (itemHeight * 2);

        // Re-derives the offset from the kept index so the same label stays centered at the new
        // size, without notifying.
        this.setProgress(this.currentValue, false);
        redraw();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!sliderMoving) {
                    int distance = getSignedDistance(startY, (int) event.getY());
                    // A drag only starts once the finger is more than 11 pixels from the down
                    // point, so small jitter does not scroll.
                    if (distance > 11 || distance < -11) {
                        sliderMoving = true;
                        if (mListener != null) mListener.onStartTrackingTouch(null);
                    }
                }
                if (sliderMoving) {
                    distanceInPixelFromLastSwipe = getSignedDistance(startY, (int) event.getY());
                    int scrollPos = (int) (currentPosToDraw - distanceInPixelFromLastSwipe);
                    int position = scrollPos * -1;
                    // A step that would push the offset out of range is dropped and startY stays
                    // put, so the next event measures from the same point.
                    if (position < realMax && position > realMin) {
                        currentPosToDraw = scrollPos;

                        checkifCurrentValueHasChanged();
                        startY = (int) event.getY();
                    }
                }
                redraw();
                return sliderMoving;
            case MotionEvent.ACTION_DOWN:
                autoscroll = false;
                startY = (int) event.getY();
                redraw();
                // Consuming the down event is what lets this view receive the following moves and
                // the up.
                return true;

            case MotionEvent.ACTION_UP:
                if (sliderMoving) {
                    sliderMoving = false;
                    if (mListener != null) mListener.onStopTrackingTouch(null);
                    // A last move of more than 10 pixels either way starts coasting; anything
                    // slower snaps straight to the current index and notifies.
                    if (distanceInPixelFromLastSwipe > 0 && distanceInPixelFromLastSwipe > 10 || distanceInPixelFromLastSwipe < 0 && distanceInPixelFromLastSwipe < -10) {
                        autoscroll = true;
                        handleAutoScroll();
                    } else {
                        this.setProgress(this.currentValue, true);
                    }
                }
                redraw();
                break;
            default:
                redraw();
                break;
        }
        return false;
    }

    public void redraw() {
        invalidate();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.mListener = listener;
    }

    public void setProgress(int value, boolean notifyListener) {
        isoIndex = value;
        this.currentValue = value;
        // Puts the middle of row value on the center line: with itemHeight 50 and realMin -425,
        // value 0 gives 400 and value 3 gives 250.
        this.currentPosToDraw = ((value * itemHeight) + (itemHeight / 2) + realMin) * -1;
        redraw();
        if (this.mListener != null && notifyListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onProgressChanged(null, currentValue, true);
                }
            });
        }

    }
}
