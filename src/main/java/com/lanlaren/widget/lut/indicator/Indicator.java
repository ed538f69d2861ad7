/*
 * Contract for a tab strip bound to an AgcViewPager: an adapter supplies the tabs, optionally with
 * an initial position, and page-change events pass through.
 */
package com.lanlaren.widget.lut.indicator;

import com.lanlaren.widget.viewpager.AgcViewPager;

public interface Indicator {

	public void setAdapter(AgcViewPager viewPager,
			IndicatorAdapter<?> indicatorAdapter);

	public void setAdapter(AgcViewPager viewPager,
			IndicatorAdapter<?> indicatorAdapter, int initPostion);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(AgcViewPager.OnPageChangeListener onPageChangeListener);
}
