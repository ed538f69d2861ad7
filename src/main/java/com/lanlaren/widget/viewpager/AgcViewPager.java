/*
 * Holds only the current page's view: showPage removes every child and asks the adapter to add the
 * view for the new position. A gesture detector sees each touch, both while intercepting and in
 * the pager's own handling, and turns a mostly sideways fling into a move to the neighbouring
 * page. setCurrentItem checks the range, shows the page, then tells the added listeners and last
 * the single set one.
 */
package com.lanlaren.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Pages side by side, one shown at a time; a sideways fling turns the page. */
public class AgcViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** The pages: how many, and the view of each, added to the pager. */
    public abstract static class Adapter {
        /**
         * The back link set by setAdapter; without it notifyDataSetChanged does nothing.
         */
        private AgcViewPager pager;

        public abstract int getCount();

        /** Adds the page's view to container and answers it. */
        public abstract View instantiateItem(ViewGroup container, int position);

        public void notifyDataSetChanged() {
            // Keeps the current page where it still exists: with current 4 and a count that fell
            // to 3 it shows page 2; with a count of 0 it shows nothing.
            if (pager != null) pager.showPage(Math.min(pager.current, Math.max(0, getCount() - 1)));
        }
    }

    private Adapter adapter;
    private int current;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private final GestureDetector flings;

    public AgcViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                // Flings more vertical than sideways are not handled here, so a scrolling page
                // keeps them.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                // A negative velocity, a swipe to the left, opens the next page; past either end
                // setCurrentItem ignores it.
                setCurrentItem(current + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.pager = this;
        current = 0;
        showPage(0);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) return;
        showPage(position);
        // A copy, so a listener that adds another during the callbacks does not upset the loop.
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (listener != null) all.add(listener);
        for (OnPageChangeListener l : all) {
            l.onPageScrolled(position, 0, 0);
            l.onPageSelected(position);
            l.onPageScrollStateChanged(0);
        }
    }

    private void showPage(int position) {
        current = position;
        removeAllViews();
        if (adapter != null && position < adapter.getCount()) adapter.instantiateItem(this, position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Children lose the gesture only when the detector reports it handled, which with this
        // listener means a sideways fling.
        return flings.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        flings.onTouchEvent(event);
        // Answering true keeps the rest of the gesture coming here when no child took the down
        // event.
        return true;
    }
}
