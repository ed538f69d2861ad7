/*
 * Horizontally scrolling tab strip that follows an AgcViewPager. setAdapter builds one tab per
 * page through ViewHelper, registers itself as the pager's page-change listener and forwards every
 * event to an optional outer listener. Tab widths are set after layout from the visible tab count.
 * While the pager moves, the strip and indicator track the page offset; a tab click instead
 * animates straight to its target and stops that tracking until the pager goes idle.
 */
package com.lanlaren.widget.lut.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanlaren.widget.viewpager.AgcViewPager;

public class ViewPagerIndicator extends HorizontalScrollView implements
		AgcViewPager.OnPageChangeListener, Indicator {
	private int mVisibleTabCount = 0;
	private AgcViewPager mViewPager;
	private int mCureentItem = 0;
	/**
	 * True from a tab click until the pager reports the idle state; while set, scroll() leaves the
	 * strip and indicator alone.
	 */
	private boolean mIsClick = false;
	private IndicatorAdapter mAdapter;
	private Runnable mRunnable;
	private Context mContext;
	private ViewHelper mContanierGroup;
	private AgcViewPager.OnPageChangeListener mPageChangeListener;

	@Override
	public void setOnPageChangeListener(AgcViewPager.OnPageChangeListener listener) {
		mPageChangeListener = listener;
	}

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
		initAttribute(attrs);
	}

	private void initAttribute(AttributeSet attrs) {
		
	}

	private void initView() {
		mContanierGroup = new ViewHelper(mContext);
		addView(mContanierGroup.getContainer());
	}

	private void scrollToPosition(int position) {
		int currentTab = mContanierGroup.getTabView(0).getWidth();
		// Centres the target tab: with tabs 100 wide in a strip 300 wide, position 3 scrolls to
		// 300 - 100 = 200.
		smoothScrollTo((position * currentTab) - (this.getWidth() - currentTab)
				/ 2, 0);
		mContanierGroup.scrollIndicator(position);
	}

	private void setItemClickEvent(View view, final int position) {
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCurrentItem(position);
			}
		});
	}

	private void setItemParams() {
		// With no visible count set, tab widths stay as the adapter's views define them and no
		// indicator is added, because ViewHelper never gets a tab width.
		if (mVisibleTabCount == 0) {
			return;
		}
		final int childCount = mViewPager.getAdapter().getCount();
		// Posted so it runs after layout, when getWidth() and getHeight() are known; a strip 720
		// wide with 4 visible tabs gives tabs 180 wide.
		mRunnable = new Runnable() {
			public void run() {
				int currentItemWidth = ViewPagerIndicator.this.getWidth() / mVisibleTabCount;
				for (int i = 0; i < childCount; i++) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) 
							mContanierGroup.getTabView(i).getLayoutParams();
					params.width = currentItemWidth;
				}
				// Must come before setIndicatorView, which ignores the view while the tab width is
				// zero.
				mContanierGroup.setTabWidth(currentItemWidth);
				mContanierGroup.getContainer().getLayoutParams().height = ViewPagerIndicator.this.getHeight();
				mContanierGroup.setIndicatorView(mAdapter.getIndexView());
				mRunnable = null;
			}
		};
		this.post(mRunnable);
	}

	public int getVisibleTabCount() {
		return mVisibleTabCount;
	}

	public void onPageScrollStateChanged(int arg0) {
		// 0 is the idle scroll state
		if (arg0 == 0) {
			mIsClick = false;
		}
		if (mPageChangeListener != null) {
			mPageChangeListener.onPageScrollStateChanged(arg0);
		}
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		scroll(position, positionOffset);
		if (mPageChangeListener != null) {
			mPageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	public void onPageSelected(int position) {
		// The previous tab is restored before mCureentItem is replaced, so only the selected tab
		// stays highlighted.
		mAdapter.restoreTabView(mContanierGroup.getTabView(mCureentItem));
		mCureentItem = position;
		mAdapter.highLightTabView(position,
				mContanierGroup.getTabView(position));
		if (mPageChangeListener != null) {
			mPageChangeListener.onPageSelected(position);
		}
	}

	public void scroll(int position, float offset) {
		View tab = mContanierGroup.getTabView(0);
		if (tab == null) {
			return;
		}
		int currentTabWidth = tab.getWidth();
		// Same centring as scrollToPosition with a fractional page: width 100, strip 300, position
		// 2 and offset 0.5 give 250 - 100 = 150.
		int x = (int) (currentTabWidth * (position + offset))
				- (this.getWidth() - currentTabWidth) / 2;
		if (!mIsClick) {
			this.scrollTo(x, 0);
			mContanierGroup.scrollIndicator(position, offset);
		}
	}

	public void setAdapter(AgcViewPager viewPager,
			IndicatorAdapter<?> indicatorAdapter) {
		if (viewPager == null) {
			throw new NullPointerException("viewPager is null...");
		}
		if (indicatorAdapter == null) {
			throw new NullPointerException("adapter is null...");
		}
		mViewPager = viewPager;
		mAdapter = indicatorAdapter;
		int count = viewPager.getAdapter().getCount();
		// Clears tabs from an earlier adapter so that a repeated call does not append duplicates.
		mContanierGroup.removeAllViews();
		for (int i = 0; i < count; i++) {
			View tab = indicatorAdapter.getTabView(i);
			mContanierGroup.addTabView(tab);
		}
		setItemParams();
		if (count > 0) {
			mAdapter.highLightTabView(
					mCureentItem,
					mContanierGroup.getTabView(mCureentItem));
		}
		// Registered last, so page events arrive only once the tabs exist.
		viewPager.setOnPageChangeListener(this);
	}

	public void setAdapter(AgcViewPager viewPager,
			IndicatorAdapter<?> indicatorAdapter, int initPostion) {
		// Stored before delegating so that the initial highlight in setAdapter uses this position.
		mCureentItem = initPostion;
		setAdapter(viewPager, indicatorAdapter);
	}

	public void setCurrentItem(int item) {
		// Set first so the offsets the pager reports while moving to the item do not override the
		// animated scroll.
		mIsClick = true;
		scrollToPosition(item);
		mViewPager.setCurrentItem(item);
	}

	public void setVisibleTabCount(int count) {
		mVisibleTabCount = count;
	}
}
