/*
 * A square grid view for editing a five-point curve, with a horizontal gradient bar and three
 * slider circles beneath it. Touches in the square drag one point's y, and touches on the bar drag
 * the x of points 1 to 3. Both kinds of drag update the points array and redraw. onDraw renders
 * the grid, bar, circles, an optional reference curve from curePerModel and the edited curve
 * through CatmullRomSpline. The curve is exchanged as a normalized comma-separated string, kept in
 * saveCureValue so that onMeasure can rescale it, and sent to OnCureListener on every release.
 */
package com.lanlaren.widget.cure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlaren.Log;
import com.lanlaren.asv.DisplayHelper;

import java.util.Locale;

public class CureGridView extends View {
    private static final String TAG = CureGridView.class.getSimpleName();
    private Paint mBorderPaint = new Paint(); //边框
    private Paint mCurePaint = new Paint();   //曲线paint
    private Paint mBarPaint = new Paint();    //阴影和圆圈paint
    private Paint mPrePaint = new Paint();
    public Context context;
    public int mWidth;
    public float _itemWidth;
    /**
     * Five curve points in pixels of the inner square, with y growing downward; their count is
     * what setCureValue's ten-value rule and onDraw's indices 1 to 3 depend on.
     */
    private PointF[] points;
    /**
     * _maxY is the inner square's side (mWidth minus both borders); _downX and _downY hold the
     * last touch position, so moves apply deltas.
     */
    private float _maxY = 0, _downY = 0, _downX = 0;
    private int _borderWidth;
    private Shader shader;
    /**
     * Static, so it is shared by every instance of the view.
     */
    public static PointF _downloadPointF;
    /**
     * Extra hit slop around each circle; being public static, a change affects all instances.
     */
    public static int _circleOffset = 5;
    /**
     * -1 means no drag, 0 means a y drag inside the square, and 1 to 3 name the circle whose x is
     * dragged.
     */
    private int _touchIndex = -1;
    private int _OffsetHeight;
    private int _circleHeight;
    private OnCureListener mCureListener;
    private RectF _barRectF;
    /**
     * Last normalized curve string; _initPoints re-applies it so points follow a size change.
     */
    private String saveCureValue;

    private CurePerModel curePerModel;

    public CureGridView(Context context) {
        this(context, null);
    }

    public CureGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CureGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        _OffsetHeight = DisplayHelper.dp2px(context, 20);
        _circleHeight = DisplayHelper.dp2px(context, 20);
        mBorderPaint.setColor(Color.parseColor("#44FFFFFF"));
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mCurePaint.setColor(Color.parseColor("#FFFFFF"));
        mCurePaint.setAntiAlias(true);
        mCurePaint.setStrokeWidth(DisplayHelper.dp2px(context, 3));
        mCurePaint.setStyle(Paint.Style.STROKE);
        mCurePaint.setStrokeCap(Paint.Cap.ROUND);
        mPrePaint.setColor(Color.parseColor("#88FFFFFF"));
        mPrePaint.setAntiAlias(true);
        mPrePaint.setStrokeWidth(DisplayHelper.dp2px(context, 2));
        mPrePaint.setStyle(Paint.Style.STROKE);
        mPrePaint.setStrokeCap(Paint.Cap.ROUND);
        _borderWidth = DisplayHelper.dp2px(context, 3);
        mBarPaint.setColor(Color.parseColor("#FFFFFF"));
        mBarPaint.setAntiAlias(true);
        mBarPaint.setStyle(Paint.Style.FILL);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setStrokeWidth(DisplayHelper.dp2px(context, 5));
        // This runs before _initWidth, while _itemWidth is still 0, so every default point starts
        // at (0,0); onMeasure rebuilds the points after sizing.
        _initPoints();
        mWidth = DisplayHelper.dp2px(context, 300);
        _initWidth();
    }

    private void _initPoints() {
        if (saveCureValue == null) {
            points = new PointF[]{new PointF(0, _itemWidth * 5),
                    new PointF(_itemWidth * 1.25f, _itemWidth * 3.75f),
                    new PointF(_itemWidth * 2.5f, _itemWidth * 2.5f),
                    new PointF(_itemWidth * 3.75f, _itemWidth * 1.25f),
                    new PointF(_itemWidth * 5, 0)};
        } else {
            setCureValue(saveCureValue);
        }
    }

    private void _initWidth() {
        _maxY = mWidth - _borderWidth * 2;
        _itemWidth = _maxY / 5;
        float barHeight = DisplayHelper.dp2px(context, 4);
        float left = _borderWidth;
        // Centres the bar on the circle row: with mWidth 300, offset 20, circle 20 and bar 4, top
        // is 328, and the centre 330 equals the circle centre, height 340 minus 10.
        float top = _OffsetHeight + mWidth + (_circleHeight - barHeight) / 2;
        _barRectF = new RectF(left, top, mWidth - left, top + barHeight);
        shader = new LinearGradient(_barRectF.left, _barRectF.top, _barRectF.right, _barRectF.bottom, Color.BLACK, Color.WHITE, Shader.TileMode.CLAMP);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                mWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST keeps the smaller of the current width and the limit; UNSPECIFIED keeps
                // the current width.
                mWidth = Math.min(mWidth, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        _initWidth();
        // The view is the square plus a gap and one circle row.
        setMeasuredDimension(mWidth, mWidth + _OffsetHeight + _circleHeight);
        // Points are rebuilt after _initWidth so that default or saved values use the new scale.
        _initPoints();
        invalidate();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }

    //重置
    public void reset() {
        saveCureValue = null;
        _initPoints();
        invalidate();
    }

    public CurePerModel getCurePerModel() {
        return curePerModel;
    }

    public void setCurePerModel(CurePerModel curePerModel) {
        this.curePerModel = curePerModel;
        invalidate();
    }

    //返回所有点的归一化坐标，以逗号分隔
    public String getCureValue() {
        StringBuilder curveStringBuilder = new StringBuilder();
        for (int i = 0; i < points.length; i++) {
            if (curveStringBuilder.length() > 0) {
                curveStringBuilder.append(",");
            }
            // The bar width equals _maxY, so x and y share one scale; y is flipped so the top is
            // 1. Locale.US keeps the decimal point from clashing with the comma separator. With
            // _maxY 500, the point (250,250) gives "0.50,0.50", and the default curve gives
            // 0.00,0.00 through 1.00,1.00.
            curveStringBuilder.append(String.format(Locale.US, "%.2f", points[i].x / _barRectF.width()));
            curveStringBuilder.append(",");
            curveStringBuilder.append(String.format(Locale.US, "%.2f", 1 - points[i].y / _maxY));
        }
        Log.d("getCureValue" + curveStringBuilder.toString());
        return curveStringBuilder.toString();
    }

    //设置曲线上点的坐标，格式不符时重置
    public void setCureValue(String cureValueStr) {
        if (cureValueStr == null || cureValueStr.isEmpty()) {
            reset();
            return;
        }
        String cureValues[] = cureValueStr.split(",");
        // Exactly ten values are required, giving five x,y pairs, and each must parse as a double.
        // They are scaled back without clamping and written into the existing points; a value
        // that is no number resets the curve.
        if (cureValues.length != 10) {
            reset();
            return;
        }
        try {
            for (int i = 0; i < cureValues.length; i++) {
                if (i % 2 == 0) {
                    // This is the inverse of getCureValue: "0.75" as a y value gives _maxY × 0.25.
                    // Values round-tripped through the getter keep only two decimals.
                    points[i / 2].x = (float) (_barRectF.width() * Double.parseDouble(cureValues[i]));
                }
                if (i % 2 == 1) {
                    points[i / 2].y = (float) (_maxY * (1 - Double.parseDouble(cureValues[i])));
                }
            }
        } catch (NumberFormatException e) {
            reset();
            return;
        }
        saveCureValue = cureValueStr;
        invalidate();
    }

    private void drawCircle(float _floatwdith, int color, Canvas canvas) {
        mBarPaint.setColor(Color.parseColor("#FFFFFF"));
        // A white disc with a coloured disc 2 px smaller on top leaves a 2 px white ring.
        canvas.drawCircle(_floatwdith, getHeight() - _circleHeight / 2, _circleHeight / 2, mBarPaint);
        mBarPaint.setColor(color);
        canvas.drawCircle(_floatwdith, getHeight() - _circleHeight / 2, _circleHeight / 2 - 2, mBarPaint);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //无参考曲线时绘制虚线对角线
        if (curePerModel == null) {
            // The dash effect is cleared below because the same paint draws the border and grid.
            mBorderPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));//10像素实线与10像素间隔交替
            canvas.drawLine(0, mWidth, mWidth, 0, mBorderPaint);
        }
        mBorderPaint.setPathEffect(null);
        mBorderPaint.setStrokeWidth(_borderWidth);//修改画笔宽度，边框状宽度偏宽点，有显示完全
        canvas.drawRect(0, 0, mWidth, mWidth, mBorderPaint);
        mBorderPaint.setStrokeWidth(DisplayHelper.dp2px(context, 1));
        // mWidth is an int, so the grid step is truncated: 303 / 5 gives 60.
        float width = mWidth / 5;
        canvas.drawLine(_borderWidth / 2, width, mWidth - _borderWidth / 2, width, mBorderPaint);
        canvas.drawLine(_borderWidth / 2, width * 2, mWidth - _borderWidth / 2, width * 2, mBorderPaint);
        canvas.drawLine(_borderWidth / 2, width * 3, mWidth - _borderWidth / 2, width * 3, mBorderPaint);
        canvas.drawLine(_borderWidth / 2, width * 4, mWidth - _borderWidth / 2, width * 4, mBorderPaint);
        canvas.drawLine(width, _borderWidth / 2, width, mWidth - _borderWidth / 2, mBorderPaint);
        canvas.drawLine(width * 2, _borderWidth / 2, width * 2, mWidth - _borderWidth / 2, mBorderPaint);
        canvas.drawLine(width * 3, _borderWidth / 2, width * 3, mWidth - _borderWidth / 2, mBorderPaint);
        canvas.drawLine(width * 4, _borderWidth / 2, width * 4, mWidth - _borderWidth / 2, mBorderPaint);

        //渐变阴影
        mBarPaint.setShader(shader);

        //渐变框阴影
        canvas.drawRoundRect(_barRectF, 30, 30, mBarPaint);
        // The shader is removed so the circles are filled with solid colours.
        mBarPaint.setShader(null);

        //画滑块圆圈
        drawCircle(points[1].x, Color.parseColor("#262626"), canvas);
        drawCircle(points[2].x, Color.parseColor("#636363"), canvas);
        drawCircle(points[3].x, Color.parseColor("#A3A3A3"), canvas);
        // Curve coordinates start at 0 inside the border. The circles are drawn before this shift,
        // so they use raw view x.
        canvas.translate(_borderWidth, _borderWidth);
        if (curePerModel != null) {
            Path preCurvePath = new Path();
            int len = curePerModel.array.size();
            float s = mWidth - _borderWidth * 2;
            PointF[] pointfs = new PointF[len];
            for (int i = 0; i < len; i++) {
                Double preValue = curePerModel.array.get(i);
                // The values are spaced evenly across the inner width. A value of 1 maps to the
                // top and 0 to the bottom. Values below 0 stay at the bottom, and values above 1
                // become negative y, which the spline clamps to 0. With fewer than two values,
                // nothing is drawn.
                float x = i * 1.0f / (len - 1) * s;
                float y = (float) (Math.min(1.0 - preValue, 1.0) * s);
                pointfs[i] = new PointF(x, y);
            }
            CatmullRomSpline.calculateCatmullRomSpline(pointfs, preCurvePath, 100, 0, (int) s);
            canvas.drawPath(preCurvePath, mPrePaint);
        }
        Path curvePath = new Path();
        CatmullRomSpline.calculateCatmullRomSpline(points, curvePath, 100, 0, mWidth - _borderWidth * 2);
        canvas.drawPath(curvePath, mCurePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                _downY = event.getY();
                _downX = event.getX();
                // Anything above the square's bottom edge starts a y drag. Below it, circles are
                // tested in order 1, 2, 3, so an overlap picks the lowest index, with a hit range
                // of ±(circle height + slop), for example ±25 px.
                if (_downY < mWidth)
                    _touchIndex = 0;
                else if (_downX < points[1].x + _circleHeight + _circleOffset
                        && _downX > points[1].x - _circleHeight - _circleOffset) {
                    _touchIndex = 1;
                    _downloadPointF = points[1];
                } else if (_downX < points[2].x + _circleHeight + _circleOffset
                        && _downX > points[2].x - _circleHeight - _circleOffset) {
                    _touchIndex = 2;
                    _downloadPointF = points[2];
                } else if (_downX < points[3].x + _circleHeight + _circleOffset
                        && _downX > points[3].x - _circleHeight - _circleOffset) {
                    _touchIndex = 3;
                    _downloadPointF = points[3];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener gets the value on every release or cancel, even when nothing moved.
                // The curve is kept, so that a remeasure restores the dragged points.
                saveCureValue = getCureValue();
                if (mCureListener != null)
                    mCureListener.onDone(getCureValue());
                _touchIndex = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning false when no drag is active tells the framework the move was not
                // consumed.
                if (_touchIndex == -1)
                    return false;
                if (_touchIndex == 0) {
                    _updateY(event);
                } else {
                    _updateCircleX(event, _touchIndex);
                }
                break;
            default:
                break;
        }
        // Every other event is reported as handled, so the gesture keeps arriving here.
        return true;
    }

    public void _updateCircleX(MotionEvent event, int index) {
        float x = event.getX();
        // The new x is the point's x plus the finger's movement since the last event, truncated to
        // an integer.
        float _downX = (int) (points[index].x + (x - this._downX));
        float x2 = _barRectF.width() * 0.95f;
        float x1 = _barRectF.width() * 0.1f;
        // Neighbours set the limits, so the circles stay at least one circle height plus 0.05
        // apart. The outer limits are 10% and 95% of the bar width; with a width of 500, point 1
        // stops at 50 and point 3 at 475.
        if (index < 3) {
            x2 = points[index + 1].x - _circleHeight - 0.05f;
        }
        if (index > 1) {
            x1 = points[index - 1].x + _circleHeight + 0.05f;
        }
        if (_downX < x1) {
            _downX = x1;
        } else if (_downX > x2) {
            _downX = x2;
        }
        points[index].x = _downX;
        // Storing the finger x makes the next move use only its own delta.
        this._downX = x;
        invalidate();
    }

    public void _updateY(MotionEvent event) {
        float y = event.getY();
        int index = 0;
        // The point is chosen from fixed multiples of _itemWidth, not from the points' current x.
        // With _itemWidth 100, a touch at x 120 picks point 1 and a touch at 250 picks point 2.
        // _downX is not updated during a y drag, so the whole drag stays on one point.
        if (_downX < _itemWidth / 2) {
            index = 0;
        } else if (_downX < _itemWidth / 2 * 3) {
            index = 1;
        } else if (_downX < _itemWidth * 3) {
            index = 2;
        } else if (_downX < _itemWidth / 2 * 9) {
            index = 3;
        } else {
            index = 4;
        }
        // Finger movement is divided by 3, so a 30 px drag moves the point 10 px. _downY holds the
        // last y, so each move adds only its own delta.
        float _downY = points[index].y + (y - this._downY) / 3;
        // y is kept inside the square, from 0 at the top to _maxY at the bottom.
        if (_downY < 0) {
            _downY = 0;
        } else if (_downY > _maxY) {
            _downY = _maxY;
        }
        points[index].y = _downY;
        this._downY = y;
        invalidate();
    }

    //设置监听
    public void setOnCureListener(OnCureListener listener) {
        mCureListener = listener;
    }

    public interface OnCureListener {
        void onDone(String curveValue);
    }
}
