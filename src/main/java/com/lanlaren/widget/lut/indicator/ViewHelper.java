/*
 * Builds the indicator's view tree: a RelativeLayout holding a horizontal row of tabs and, once
 * the tab width is known, an indicator view pinned to the bottom. The indicator moves by changing
 * its left margin, either directly from a page offset or through a 200 ms animation. setTabWidth
 * must come before setIndicatorView, and both must be set before any scroll has an effect.
 */
package com.lanlaren.widget.lut.indicator;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ViewHelper{

	
	private int mTabWidth = 0;
	/**
	 * Current indicator offset in pixels, also the start value of the next animation.
	 */
	private float mLeftMagrin;
	private Context mContext;
	private RelativeLayout mContainer;
	/**
	 * Animation target only: it is never added to the layout, and its animated translationX is
	 * copied into the indicator's left margin.
	 */
	private View mAnimatorView;
	private LinearLayout mTabContainer;
	private View mIndicatorView;
	
	public ViewHelper(Context context) {
		mContext = context;
		mContainer = new RelativeLayout(mContext);
		mAnimatorView = new View(mContext);
	}
	
	private void initTabContainer(){
		mTabContainer = new LinearLayout(mContext);
		mContainer.addView(mTabContainer);
	}
	
	private void setLeftMagrin(float leftMagrin) {
		mLeftMagrin = leftMagrin;
		// The cast holds because setIndicatorView always installs RelativeLayout params before
		// this can run.
		RelativeLayout.LayoutParams indexParams = (RelativeLayout.LayoutParams) mIndicatorView.getLayoutParams();
		indexParams.leftMargin = (int)mLeftMagrin;
		mIndicatorView.setLayoutParams(indexParams);
	}

	public void addTabView(View tab){
		if(mTabContainer == null){
			initTabContainer();
		}
		mTabContainer.addView(tab);
	}
	
	public RelativeLayout getContainer(){
		return  mContainer;
	}
	
	public View getTabView(int position){
		return mTabContainer.getChildAt(position);
	}
	
	public void removeAllViews(){
		if(mTabContainer!=null){
			mTabContainer.removeAllViews();
		}
	}
	
	public void scrollIndicator(int position){
		if(mTabWidth ==0 || mIndicatorView == null){
			return;
		}
		// Animates from the current margin to the left edge of the target tab.
		ObjectAnimator anim = ObjectAnimator.ofFloat(mAnimatorView, "translationX",
				new float[] { mLeftMagrin, mTabWidth * position });
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator animation) {
				setLeftMagrin((Float) animation.getAnimatedValue());
			}
		});
		anim.setDuration(200);
		anim.start();
	}
	
	public void scrollIndicator(int position, float percent){
		if(mTabWidth ==0 || mIndicatorView == null){
			return;
		}
		// Example: position 2, percent 0.5 and tab width 100 give a left margin of 250.
		setLeftMagrin((position+percent)*mTabWidth);
	}
	
	public void setIndicatorView(View indexView){
		if(indexView == null || mTabWidth ==0){
			return;
		}
		mIndicatorView = indexView;
		// Only the height is taken from the caller's layout params, so the view must already have
		// them; the width is forced to one tab.
		int indexViewHeight = indexView.getLayoutParams().height;
		RelativeLayout.LayoutParams indexParams = new RelativeLayout.LayoutParams(mTabWidth, indexViewHeight);
		indexParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mIndicatorView.setLayoutParams(indexParams);
		// Removing first lets the same view be set again without addView failing on an existing
		// parent, and places it last, drawn above the tabs.
		mContainer.removeView(mIndicatorView);
		mContainer.addView(mIndicatorView);
	}
	
	public void setTabWidth(int tabWidth){
		mTabWidth = tabWidth;
	}
}
