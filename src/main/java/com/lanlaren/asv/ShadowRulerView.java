/*
 * Draws a horizontal ruler of tick marks under a fixed center line and lets the user drag or fling
 * it to pick a value. The ruler position is kept in mOffset, which runs from 0 (minimum tick under
 * the center) down to mMaxOffset (last tick under the center). Each change of mOffset is turned
 * into mSelectorValue, reported to the listener, and redrawn. On release, a Scroller fling feeds
 * further deltas through computeScroll until it ends. setValue must run before drawing, because it
 * derives the tick step, tick count and offset limits that the drawing and touch code read.
 */
package com.lanlaren.asv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lanlaren.Log;

public class ShadowRulerView extends View {

	private Paint mLinePaint;// 画刻尺线的画笔
	private Paint mPointPaint;// 画刻尺上的点的画笔
	private Paint mMiddleLinePaint;// 画中间刻尺线的画笔

	private float mLineSpaceWidth = 5f;// 刻尺线的间隔宽度
	private float mSelectorValue = 30;// 选择的刻尺的值
	private float mMaxValue = 100;// 刻尺最大的值
	private float mMinValue = 0;// 刻尺最小的值
	private float mInitValue = 30;// 初始值
	private int mWidth, mHeight; // 宽度，高度
	private int mTotalLine; // 总的刻度线
	private float mLineWidth = 4;// 刻尺线的宽度
	private float mLineMidHeight = 30f;// 中间刻尺线的高度
	private float mLineMinHeight = 17f;// 刻尺线的高度
	private int mLineColor = Color.GRAY;
	private int mMiddLineColor = Color.WHITE;
	private int mInitIndex = 5;

	private Scroller mScroller;// Scroller滑动的最好方式
	private int mLastX;
	private int mMove;
	private int mMinVelocity;
	private OnValueChangeListener mListener;// 值改变的监听
	private VelocityTracker mVelocityTracker;// velocityTracker主要用于追踪触摸事件的速率
	/**
	 * Set by setValue, and always zero or negative; mOffset is clamped to the range mMaxOffset..0.
	 */
	private int mMaxOffset;// 偏移最大值
	private float mOffset;// 偏移量

	private boolean mAlphaEnable = false;// 两边阴影效果

	/**
	 * 刻度单位值（每格代表 mPerValue/10）
	 */
	private float mPerValue = 1;

	/**
	 * This is static, so the highlight interval is shared by every instance of the view; tick
	 * indexes 0, 10, 20 and so on get the highlight color.
	 */
	private static int hightPer = 10; // 每 hightPer 格高亮一次

	public ShadowRulerView(Context context) {
		this(context, null);
	}

	public ShadowRulerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShadowRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * Adds 0.5 and truncates, which rounds to the nearest int only for non-negative input; here it
	 * is used only on fixed positive sizes.
	 */
	public static int round(float value) {
		return (int) (0.5f + value);
	}

	/**
	 * 初始化
	 */
	public void init(Context context, AttributeSet attrs) {
		Log.d("zkk---", "init");
		mScroller = new Scroller(context);// 创建Scroller
		vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		mLineSpaceWidth = round(25f);
		mLineWidth = round(4f);
		mLineMidHeight = round(50f);
		mLineMinHeight = round(30f);

		mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

		// 刻度线画笔
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setStrokeWidth(mLineWidth);
		mLinePaint.setColor(mLineColor);
		mLinePaint.setAntiAlias(true);// 抗锯齿

		// 中间刻度线画笔
		mMiddleLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mMiddleLinePaint.setStrokeWidth(mLineWidth);
		mMiddleLinePaint.setColor(mMiddLineColor);
		mMiddleLinePaint.setAntiAlias(true);// 抗锯齿

		// 刻度线上点画笔
		mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPointPaint.setStrokeWidth(mLineWidth);
		mPointPaint.setColor(mMiddLineColor);
		mPointPaint.setAntiAlias(true);// 抗锯齿
		// With the defaults 30, 0 and 100, this gives mPerValue 20, 51 ticks and mInitIndex 15,
		// and puts tick 15 under the center (offset -375 at spacing 25).
		setValue(mSelectorValue, mMinValue, mMaxValue);
	}

	/**
	 * 1.绘制刻尺线 2.绘制中间刻尺
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int middleX = mWidth / 2;
		// Centers the long middle line vertically; short ticks are bottom-aligned with it by
		// shifting their top down by the height difference.
		float mLineTop = (float) Math.round((canvas.getHeight() - mLineMidHeight) / 2.0);// 刻尺线绘制的初始高度
		float mMinLineTop = mLineTop + Math.abs(mLineMidHeight - mLineMinHeight);// 小刻尺线的绘制的初始高度
		for (int i = 0; i < mTotalLine; i++) {

			// Tick i sits i spacings right of the center, shifted left by the offset, so tick
			// -mOffset/mLineSpaceWidth lands on the center line.
			float mLeft = middleX + mOffset + i * mLineSpaceWidth;// 其实的位置=偏移量+线条的间隔宽度
			// 当在最大和最小线条以外的地方不用绘制
			if (mLeft < 0 || mLeft > mWidth) {
				continue;
			}
			// 在初始值位置绘制点
			if (mInitIndex == i) {
				// The marker dot is placed near the top edge, at a y equal to the line width, not
				// at the tick's own top.
				canvas.drawCircle(mLeft, mLineWidth, mLineWidth, mPointPaint);
			}
			// Both branches draw the same short length; only the color separates highlighted ticks
			// from the rest.
			if (i % hightPer == 0) {// 高亮刻度线
				mLinePaint.setColor(mMiddLineColor);
				canvas.drawLine(mLeft, mMinLineTop, mLeft, mMinLineTop + mLineMinHeight, mLinePaint);
			} else {
				mLinePaint.setColor(mLineColor);
				canvas.drawLine(mLeft, mMinLineTop, mLeft, mMinLineTop + mLineMinHeight, mLinePaint);
			}
		}
		// 画最中间的长线
		int middle = middleX;
		// Drawn after the loop so it lies over any tick that is at the center.
		canvas.drawLine(middle, mLineTop, middle, mLineTop + mLineMidHeight, mMiddleLinePaint);

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes are skipped so the last real width stays in use for centering and culling in
		// onDraw.
		if (w > 0 && h > 0) {
			mWidth = w;
			mHeight = h;
			Log.d("onSizeChanged,mWidth=" + mWidth + ",mHeight=" + mHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("zkk---", "onTouchEvent-");
		int action = event.getAction();// 触摸的方式
		int x = (int) event.getX();
		// The tracker is obtained lazily for each gesture and recycled on up or cancel.
		if (null == mVelocityTracker) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		// 更新慢速跟踪器使用的运动事件。跟踪器将这些数据用于下一次计算最后一次调用 computeCurrentVelocity
		// 之后的速度。速度从这些操作之间的时间和距离中计算出来。
		mVelocityTracker.addMovement(event);
		switch (action) {
		// Stopping a running fling first keeps computeScroll from applying more deltas on top of
		// the new drag.
		case MotionEvent.ACTION_DOWN: // 手指按下事件
			mScroller.forceFinished(true);// 强制停止
			mLastX = x;
			mMove = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// The drag is settled before the fling starts; countMoveEnd also resets mLastX to 0,
			// which matches the fling's start x of 0, so computeScroll measures deltas from the
			// same origin.
			countMoveEnd();
			countVelocityTracker();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			return false;
		case MotionEvent.ACTION_MOVE:
			// Dragging left makes mMove positive, which lowers mOffset and raises the value.
			mMove = (mLastX - x);
			changeMoveAndValue();
			break;
		}
		mLastX = x;
		return true;
	}

	/**
	 * 改变移动的值
	 */
	private void changeMoveAndValue() {
		mOffset -= mMove;
		// the delta is used up here, so countMoveEnd does not apply it again
		mMove = 0;
		// Reaching either end stops any fling, so computeScroll stops feeding deltas past the
		// limit.
		if (mOffset <= mMaxOffset) {
			mOffset = mMaxOffset;
			mMove = 0;
			mScroller.forceFinished(true);
		} else if (mOffset >= 0) {
			mOffset = 0;
			mMove = 0;
			mScroller.forceFinished(true);
		}
		// The value is the number of spacings scrolled times the tick step; offset -625 at spacing
		// 25 with mPerValue 20 is 25 ticks, or 25*20/10 = 50 above the minimum.
		mSelectorValue = mMinValue + (((Math.abs(mOffset)) * 1.0f / mLineSpaceWidth) * mPerValue) / 10.0f;

		notifyValueChange();
		// 不断的更新值刷新界面，就可实现滚动的效果
		postInvalidate();
	}

	/**
	 * 当最后有滚动的效果时调用
	 */
	@Override
	public void computeScroll() {
		Log.d("zkk---", "computeScroll-");
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {// 判断Scroller是否执行完毕
			// Once the fling reaches its final x the move is settled; otherwise the distance since
			// the last frame is applied like a drag step.
			if (mScroller.getCurrX() == mScroller.getFinalX()) { // 通过这个来觉得是否在滑动
				countMoveEnd();
			} else {
				int xPosition = mScroller.getCurrX();
				mMove = (mLastX - xPosition);
				// changeMoveAndValue posts an invalidate, which brings another computeScroll and
				// keeps the animation going.
				changeMoveAndValue();
				mLastX = xPosition;
			}
		}
	}

	/**
	 * 滑动结束时，将偏移量对齐到刻度
	 */
	private void countMoveEnd() {
		mOffset -= mMove;
		if (mOffset <= mMaxOffset) {
			mOffset = mMaxOffset;
		} else if (mOffset >= 0) {
			mOffset = 0;
		}
		mLastX = 0;
		mMove = 0;
		mSelectorValue = mMinValue + (((Math.abs(mOffset)) * 1.0f / mLineSpaceWidth) * mPerValue) / 10;
		// The offset is rebuilt from the value with the inverse formula, so mOffset and
		// mSelectorValue agree before the listener is told.
		mOffset = (((mMinValue - mSelectorValue) * 10) / mPerValue) * mLineSpaceWidth;
		notifyValueChange();
		postInvalidate();
	}

	/**
	 * 当继续滚动
	 */
	private void countVelocityTracker() {
		Log.d("zkk---", "countVelocityTracker-");
		// A unit of 1000 gives pixels per second, the same unit as the scaled minimum fling
		// velocity it is compared with.
		mVelocityTracker.computeCurrentVelocity(1000);// 1000毫秒内的速度
		float xVelocity = mVelocityTracker.getXVelocity();
		if (Math.abs(xVelocity) > mMinVelocity) {
			// The fling starts at x 0 with no bounds; the limits are kept by the offset clamp in
			// changeMoveAndValue.
			mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
		}
	}


	/**
	 * 值上一次改变的值
	 */
	private float tempValue = 0f;
	private void notifyValueChange() {
		if (null != mListener) {
			mListener.onValueChange(mSelectorValue);
			Log.d("onValueChange=" + mSelectorValue + ",mPerValue/2=" + (mPerValue/10f)+",mSelectorValue % mPerValue == 0="+(mSelectorValue % (mPerValue/10f)==0));
			Log.d("offset=" + mOffset);
			// A vibration needs the value to have moved more than one tick step since the last
			// vibration; with mPerValue 20 the step is 2. Without a listener nothing vibrates.
			if (Math.abs(mSelectorValue - tempValue) > (mPerValue/10d)){
				tempValue = mSelectorValue;
				vibrate();
			}
		}
	}
	public Vibrator vib;

	public void vibrate(){
		Log.e("vibrate");

		// vib is fetched in init; EFFECT_TICK gives one brief tick per call.
		VibrationEffect effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK);

		vib.vibrate(effect);
	}

	private float getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	public void setValue(float selectorValue, float minValue, float maxValue) {
		// The range is worked in tenths and split into about 500 parts. For 0..100, the sum is
		// 1000, per is 2, mPerValue is 20 and there are 51 ticks. A range narrower than 5 makes
		// mPerValue 0.
		float sum_values = maxValue * 10 - minValue * 10;
		float per = Math.abs(sum_values) / 500;
		mSelectorValue = selectorValue;
		mMaxValue = maxValue;
		mMinValue = minValue;
		mPerValue = (int) (per*10);
		mTotalLine = (int) (sum_values / mPerValue) + 1;
		// Counting starts at the first tick, min. For -50..50 with init 0, the index is
		// 50 * 10 / 20 = 25.
		mInitIndex = (int)(((mInitValue - minValue)*10) / mPerValue);

		Log.d("selectorValue="+selectorValue+",minValue="+minValue+",maxValue="+maxValue+",per="+per+",mInitIndex="+mInitIndex);
		
		// Bringing the last tick to the center needs (mTotalLine - 1) spacings; 51 ticks at 25
		// gives -1250.
		mMaxOffset = (int) (-(mTotalLine - 1) * mLineSpaceWidth);
		// The distance of the selected value from the minimum in pixels, negated, so that value's
		// tick sits under the center.
		mOffset = (((mMinValue - mSelectorValue) / mPerValue) * mLineSpaceWidth)*10;
		Log.d("mOffset--"+mOffset+"=====mMaxOffset "+mMaxOffset+"  mTotalLine  "+mTotalLine);
		invalidate();
		setVisibility(VISIBLE);

	}

	public void setValue(ShadowModel shadowModel) {
		// mInitValue is set before the three-argument setValue because that call derives
		// mInitIndex from it.
		mInitValue = shadowModel.getInitProcess();
		vibrate();
		this.setValue(shadowModel.getProcess(), shadowModel.getMinValue(), shadowModel.getMaxValue());
	}

	/**
	 * 设置选择的值
	 */
	public void setValue(float selectorValue) {
		vibrate();
		setValue(selectorValue, mMinValue, mMaxValue);
	}

	/**
	 * 设置滚动的监听器
	 */
	public void setOnValueChangeListener(OnValueChangeListener l) {
		mListener = l;
	}

	public interface OnValueChangeListener {
		public void onValueChange(float value);
	}

}
