/*
 * Draws three stacked horizontal slider bars for hue, saturation and luminance, and lets the user
 * drag their thumbs. Each bar is a gradient line with a circular thumb, a label and its current
 * value. Values and thumb x positions are converted both ways: updateValueX turns values into
 * pixel positions once the width is known, and updateValue turns dragged positions back into
 * values snapped to each bar's step. Touch handling picks a bar on press by its vertical band and
 * moves its thumb by the finger's horizontal delta. On release it reports colorIndex and the three
 * values to the listener.
 */
package com.lanlaren.widget.colorbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lanlaren.Res;

import java.text.DecimalFormat;

class ColorSliderBar extends View {
    /**
     * Ranges and steps of the bars: hue runs from -60 to 60 in whole steps, while saturation and
     * luminance run from 0 to 2 in steps of 0.02.
     */
    public static final int HUE_STEP = 1;
    public static final int HUE_UNIT_MIN = -60;
    public static final int HUE_UNIT_MAX = 60;
    public static final float LUM_STEP = 0.02f;
    public static final int LUM_UNIT_MIN = 0;
    public static final int LUM_UNIT_MAX = 2;
    public static final float SAT_STEP = 0.02f;
    public static final int SAT_UNIT_MIN = 0;
    public static final int SAT_UNIT_MAX = 2;

    public int barColor = 0;
    public int colorIndex = 0;
    public Paint mPaint = new Paint();
    public Paint mSliderPaint = new Paint();
    public Paint textPaint = new Paint();
    /**
     * These four sizes start in sp or dp and are overwritten with pixel values in the constructor,
     * so after construction they always hold pixels.
     */
    public int TEXT_SIZE = 12; // sp
    public int INTERVAL = 10; // dp
    public int RADIUS = 9; // dp
    public int RADIUS_BORDER = 2; // dp
    public int mWidth = 0;
    public int mHeight = 0;
    public float mHueValue;
    /**
     * Each bar keeps a value, the x of its thumb centre in pixels, and the y of the bar's centre
     * line, which is set in onMeasure.
     */
    private float mHueX;
    private int mHueY;
    public float mLuminanceValue = 0f;
    private float mLuminanceX = 0;
    private int mLuminanceY = 0;
    public float mSaturationValue;
    private float mSaturationX;
    private int mSaturationY;

    // 0 = none, 1 = hue, 2 = saturation, 3 = luminance
    private int mCanMoveAction = 0;
    public float defaultSaturation = 0f;
    public float defaultLuminance = 0f;
    private int defaultColorIndex = 0;
    private int defaultHue;
    private boolean showLuminanceBar = true;

    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private OnColorPickerListener onColorListener;
    private String mHueStr;
    private String mSaturationStr;
    private String mLuminanceStr = "";
    /**
     * Finger x from the previous touch event, so a drag moves the thumb by the delta rather than
     * jumping to the finger.
     */
    private float mStartX;

    public ColorSliderBar(Context context) {
        this(context, null);
    }

    public ColorSliderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSliderBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sizes are converted before initPrint runs, because initPrint hands TEXT_SIZE to
        // textPaint and must see the pixel value.
        TEXT_SIZE = dp2sp(TEXT_SIZE);
        INTERVAL = dp2px(INTERVAL);
        RADIUS = dp2px(RADIUS);
        RADIUS_BORDER = dp2px(RADIUS_BORDER);

        initStr(context);
        initPrint();
        changeBarColor(0);
    }

    /**
     * Half the span of the range: 60 for hue and 1 for saturation and luminance. Twice this value
     * is the full span used when mapping between values and positions.
     */
    private float HUE_UNIT() {
        return (Math.abs(HUE_UNIT_MIN) + Math.abs(HUE_UNIT_MAX)) * 1.0f / 2;
    }

    private float LUM_UNIT() {
        return (Math.abs(LUM_UNIT_MIN) + Math.abs(LUM_UNIT_MAX)) * 1.0f / 2;
    }

    private float SAT_UNIT() {
        return (Math.abs(SAT_UNIT_MIN) + Math.abs(SAT_UNIT_MAX)) * 1.0f / 2;
    }

    /**
     * Picks the base color resource for the palette index: 1 and 4 give green, 2 blue, 3 yellow,
     * and any other index red. The saturation and luminance gradients are built from barColor.
     */
    private void changeBarColor(int index) {
        String colorName = "red";

        switch (index) {
            case 4:
            case 1:
                colorName = "green";
                break;

            case 2:
                colorName = "blue";
                break;

            case 3:
                colorName = "yellow";
                break;
        }
        barColor = getContext().getColor(Res.getColorID(colorName));
    }

    private float getAngle() {
        // Width in degrees of one palette slot. The hue bar's gradient spans one slot on each side
        // of the index's centre angle.
        return 360 / (float) ColorMixLayout.coloursLength;
    }

    private int getAngleColor(float angle) {
        return Color.HSVToColor(new float[]{angle, 1, 1});
    }

    private float getBarWidth() {
        // Travel of the thumb centre, which runs from RADIUS + RADIUS_BORDER to mWidth - RADIUS -
        // RADIUS_BORDER. That keeps the whole circle inside the view.
        return mWidth - RADIUS * 2 - RADIUS_BORDER * 2;
    }

    private float getFloat(float value) {
        // Rounds to two decimals through text, which removes float noise such as 37 * 0.02 =
        // 0.74000007. The comma is replaced because locales with a decimal comma would make
        // parseFloat fail.
        return Float.parseFloat(decimalFormat.format(value).replace(",", "."));
    }

    private int getHueColor(int index, float start) {
        float[] fs = new float[3];
        // start is -1, 0 or 1, giving the slot angle below, at or above the index's centre angle.
        // For red (0°) with start -1 the sum is negative, so 360 is added to wrap the hue around.
        float angles = (getAngle() * start) + getIndexAngle();
        if (angles < 0) {
            angles += 360f;
        }
        fs[0] = angles;
        fs[1] = 1.0f;
        fs[2] = 1.0f;
        return Color.HSVToColor(fs);
    }

    private float getIndexAngle() {
        switch (this.colorIndex) {
            case 2:
                return 240f;
            case 3:
                return 100f;
            case 4:
            case 1:
                return 150f;
        }
        return 0f;
    }

    /**
     * Keeps the hue and saturation of the given color and replaces its HSV value with
     * luminanceValue. getSaturationColor below does the same for saturation.
     */
    private int getLuminanceColor(int mHueColor, float luminanceValue) {
        float[] hsv = new float[3];
        Color.colorToHSV(mHueColor, hsv);
        hsv[2] = luminanceValue;
        return Color.HSVToColor(hsv);
    }

    private int getSaturationColor(int mHueColor, float saturationValue) {
        float[] hsv = new float[3];
        Color.colorToHSV(mHueColor, hsv);
        hsv[1] = saturationValue;
        return Color.HSVToColor(hsv);
    }

    public float getActionX(int action) {
        switch (action) {
            case 1:
                return this.mHueX;
            case 3:
                return this.mLuminanceX;
            case 2:
                return this.mSaturationX;
            default:
                return 0.0f;
        }
    }

    private float getXValue(float valueX, float step, float unint, float minValue) {
        // Finds the fraction of travel, divides it by one step's share of the span, and rounds to
        // whole steps. Hue example: 150 px along a 300 px bar is 0.5, one step is 1/120, so 60
        // steps, and 60 * 1 + (-60) = 0. Saturation example: 0.5 / (0.02 / 2) = 50 steps, giving
        // 1.0.
        double x = Math.rint((valueX - RADIUS - RADIUS_BORDER) / getBarWidth() / (step / (unint * 2)));
        return (((int) x) * step) + minValue;
    }

    private void initPrint() {
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(4.0f);

        this.mSliderPaint.setColor(Color.parseColor("#909090"));
        this.mSliderPaint.setStyle(Paint.Style.STROKE);
        this.mSliderPaint.setStrokeWidth(4.0f);

        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(this.TEXT_SIZE);
        this.textPaint.setStyle(Paint.Style.FILL);
    }

    private void initStr(Context context) {
        this.mHueStr = Res.getString("color_mix_hue");
        this.mSaturationStr = Res.getString("color_mix_saturation");
        this.mLuminanceStr = Res.getString("color_mix_luminance");
    }

    private void onDrawHue(Canvas canvas) {
        canvas.drawText(this.mHueStr, 0, this.TEXT_SIZE, this.textPaint);

        String valstr = String.valueOf((int) this.mHueValue);
        // The value is right-aligned by measuring its width. Hue is shown as a whole number.
        canvas.drawText(valstr, mWidth - textPaint.measureText(valstr), ((float) this.TEXT_SIZE), this.textPaint);

        setHueColor();
        // setHueColor must run just before drawing, because all three bars share mPaint and each
        // sets its own shader on it.
        onDrawHueBar(canvas, this.mHueX, (float) this.mHueY, this.mPaint);
    }

    /**
     * Used for all three bars. The line is split into two segments, leaving a 10 px gap beyond the
     * thumb's radius on each side.
     */
    private void onDrawHueBar(Canvas canvas, float mX, float mY, Paint mPaint) {
        canvas.drawLine(0.0f, mY, (mX - RADIUS) - 10.0f, mY, mPaint);
        canvas.drawLine(((mX + RADIUS) + 10.0f), mY, (float) mWidth, mY, mPaint);

        canvas.drawCircle(mX, mY, RADIUS, this.mSliderPaint);
    }

    private void onDrawLuminance(Canvas canvas) {
        canvas.drawText(this.mLuminanceStr, 0.0f, (float) ((this.mLuminanceY - RADIUS) - INTERVAL), this.textPaint);

        String valstr = String.valueOf(mLuminanceValue);
        float txtWidth = textPaint.measureText(valstr);
        canvas.drawText(valstr, mWidth - txtWidth, (float) ((this.mLuminanceY - RADIUS) - INTERVAL), this.textPaint);

        setLuminanceColor();
        onDrawHueBar(canvas, this.mLuminanceX, (float) this.mLuminanceY, this.mPaint);
    }

    private void onDrawSaturation(Canvas canvas) {
        canvas.drawText(this.mSaturationStr, 0.0f, (float) ((this.mSaturationY - RADIUS) - 30), this.textPaint);

        String valstr = String.valueOf(mSaturationValue);
        float txtWidth = textPaint.measureText(valstr);
        canvas.drawText(valstr, mWidth - txtWidth, (float) ((this.mSaturationY - RADIUS) - 30), this.textPaint);

        setSaturationColor();
        onDrawHueBar(canvas, this.mSaturationX, (float) this.mSaturationY, this.mPaint);
    }

    private void setHueColor() {
        setLinearGradient(new int[]{getHueColor(this.colorIndex, -1), getHueColor(this.colorIndex, 0), getHueColor(this.colorIndex, 1)});
    }

    private void setLinearGradient(int[] colors) {
        // Before the first measure mWidth is 0 and no shader is made. The gradient always spans
        // the full view width, whatever the bar.
        if (this.mWidth != 0) {
            LinearGradient mShader = new LinearGradient(0.0f, 0.0f, (float) this.mWidth, 0.0f, colors, null, Shader.TileMode.REPEAT);
            this.mPaint.setShader(mShader);
        }
    }

    private void setLuminanceColor() {
        setLinearGradient(new int[]{getLuminanceColor(this.barColor, 0.0f), getLuminanceColor(this.barColor, 0.5f), getLuminanceColor(this.barColor, 1.0f)});
    }

    private void setSaturationColor() {
        setLinearGradient(new int[]{getSaturationColor(this.barColor, 0.0f), getSaturationColor(this.barColor, 0.5f), getSaturationColor(this.barColor, 1.0f)});
    }

    private void updateValue() {
        // Recomputes all three values from the current thumb positions, not only the one being
        // dragged.
        this.mHueValue = getFloat(getXValue(mHueX, 1, HUE_UNIT(), HUE_UNIT_MIN));
        this.mSaturationValue = getFloat(getXValue(mSaturationX, SAT_STEP, SAT_UNIT(), SAT_UNIT_MIN));
        this.mLuminanceValue = getFloat(getXValue(this.mLuminanceX, LUM_STEP, LUM_UNIT(), LUM_UNIT_MIN));
    }

    private void updateValueX() {
        // Inverse of getXValue. Example: hue 0 gives (0 + 60) / 120 = 0.5 of the bar width, plus
        // the left inset. This depends on mWidth, so results computed before onMeasure are
        // replaced there.
        this.mHueX = (((this.mHueValue - (-HUE_UNIT())) / (HUE_UNIT() * 2.0f)) * getBarWidth()) + RADIUS + RADIUS_BORDER;
        this.mSaturationX = (((this.mSaturationValue - (SAT_UNIT_MIN)) / (SAT_UNIT() * 2.0f)) * getBarWidth()) + RADIUS + RADIUS_BORDER;
        this.mLuminanceX = (((this.mLuminanceValue - LUM_UNIT_MIN) / (LUM_UNIT() * 2.0f)) * getBarWidth()) + RADIUS + RADIUS_BORDER;
    }

    public int dp2px(float value) {
        // Converts a dp value to pixels for this display, truncating toward zero. dp2sp does the
        // same for sp, which follows the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int dp2sp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        onDrawHue(canvas);
        onDrawSaturation(canvas);
        if (this.showLuminanceBar) {
            onDrawLuminance(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Bars are stacked as text then bar, separated by INTERVAL. With a density of 1 (text 12,
        // interval 10, radius 9, border 2), hueY is 33, saturationY is 85 and luminanceY is 137.
        // The height is 158, or 106 without the luminance bar.
        this.mHueY = ((((this.TEXT_SIZE + this.RADIUS) + this.RADIUS_BORDER) + this.INTERVAL));
        this.mSaturationY = ((((((this.mHueY + this.RADIUS) + this.RADIUS_BORDER) + this.INTERVAL) + this.TEXT_SIZE) + this.INTERVAL) + this.RADIUS);
        this.mLuminanceY = ((((((this.mSaturationY + this.RADIUS) + this.RADIUS_BORDER) + this.INTERVAL) + this.TEXT_SIZE) + this.INTERVAL) + this.RADIUS);
        this.mHeight = (((showLuminanceBar ? ((this.mLuminanceY + this.RADIUS) + this.RADIUS_BORDER) : ((this.mSaturationY + this.RADIUS) + this.RADIUS_BORDER)) + this.INTERVAL));
        setMeasuredDimension(this.mWidth, this.mHeight);
        // Thumb x positions depend on mWidth, so values are converted to positions here, after the
        // width is known. The current values stay, whatever the user set since the defaults.
        setBarColor(this.colorIndex, this.mHueValue, this.mSaturationValue, this.mLuminanceValue);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case 0:
                // ACTION_DOWN. A bar is chosen when y lies within its thumb extent plus 15 px. The
                // checks run in order, so if bands overlap the later bar wins. Returning true
                // keeps the following move and up events coming to this view.
                if (x > ((float) RADIUS) && x <= ((float) this.mWidth)) {
                    if (y > ((float) ((this.mHueY - RADIUS) - RADIUS_BORDER)) - 15.0f && y < ((float) ((this.mHueY + RADIUS) + RADIUS_BORDER)) + 15.0f) {

                        this.mCanMoveAction = 1;
                    }
                    if (y > ((float) ((this.mSaturationY - RADIUS) - RADIUS_BORDER)) - 15.0f && y < ((float) ((this.mSaturationY + RADIUS) + RADIUS_BORDER)) + 15.0f) {

                        this.mCanMoveAction = 2;
                    }
                    if (y > ((float) ((this.mLuminanceY - RADIUS) - RADIUS_BORDER)) - 15.0f && y < ((float) ((this.mLuminanceY + RADIUS) + RADIUS_BORDER)) + 15.0f) {

                        this.mCanMoveAction = 3;
                    }
                    this.mStartX = x;
                }
                return true;

            case 1:
                // ACTION_UP. The listener is called only after a press that selected a bar.
                if (!(this.mCanMoveAction == 0 || this.onColorListener == null)) {
                    this.onColorListener.onColorPicker(this.colorIndex, this.mHueValue, this.mSaturationValue, this.mLuminanceValue);
                }
                this.mCanMoveAction = 0;
                break;

            case 2:
                // ACTION_MOVE. The new x is truncated to whole pixels and clamped to the thumb's
                // travel before values are recomputed.
                if (this.mCanMoveAction > 0) {

                    float posX = (int) ((x - this.mStartX) + getActionX(mCanMoveAction));
                    this.mStartX = x;

                    if (posX < ((float) (RADIUS + RADIUS_BORDER))) {
                        posX = (float) (RADIUS + RADIUS_BORDER);
                    } else if (posX > ((float) ((this.mWidth - RADIUS) - RADIUS_BORDER))) {
                        posX = (float) ((this.mWidth - RADIUS) - RADIUS_BORDER);
                    }
                    setActionX(this.mCanMoveAction, posX);
                    updateValue();
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void reset() {
        // Puts hue at 0 and saturation and luminance at 1, the middle of each range. The stored
        // defaults are not used.
        setBarColor(this.colorIndex, 0f, 1f, 1f);
        invalidate();
    }

    public void setActionX(int action, float posX) {
        switch (action) {
            case 1:
                this.mHueX = posX;
                return;
            case 3:
                this.mLuminanceX = posX;
                return;
            case 2:
                this.mSaturationX = posX;
                return;
            default:
                return;
        }
    }

    public void setBarColor(int index, float h, float s, float l) {
        // Values are stored and converted to positions without clamping. setDefaultValue is the
        // entry point that clamps them to the ranges.
        changeBarColor(index);
        this.colorIndex = index;
        this.mHueValue = h;
        this.mSaturationValue = s;
        this.mLuminanceValue = l;
        updateValueX();
        invalidate();
    }

    public void setDefaultValue(int index, int h, float s, float l) {
        // Each value is clamped to its bar's range before it is stored as the default and applied.
        if (h < HUE_UNIT_MIN) {
            h = HUE_UNIT_MIN;
        } else if (h > HUE_UNIT_MAX) {
            h = HUE_UNIT_MAX;
        }
        if (s < SAT_UNIT_MIN) {
            s = SAT_UNIT_MIN;
        } else if (s > SAT_UNIT_MAX) {
            s = SAT_UNIT_MAX;
        }
        if (l < LUM_UNIT_MIN) {
            l = LUM_UNIT_MIN;
        } else if (l > LUM_UNIT_MAX) {
            l = LUM_UNIT_MAX;
        }
        this.defaultColorIndex = index;
        this.defaultHue = h;
        this.defaultSaturation = s;
        this.defaultLuminance = l;
        setBarColor(index, h, s, l);
    }

    public void setOnColorListener(OnColorPickerListener listener) {
        this.onColorListener = listener;
    }
}
