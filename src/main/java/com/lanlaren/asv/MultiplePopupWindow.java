/*
 * Shows a lens-picker popup holding a CameraSwitchView with front cameras included, sized from
 * that view's size measured at construction. The window centres itself above the anchor and keeps
 * one static instance per screen context. On a pick, CameraSwitchView calls this window's
 * onItemClick, which calls the caller's listener and then dismisses the window.
 */
package com.lanlaren.asv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanlaren.util.AgcUtil;

public class MultiplePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * This static instance is replaced only when the anchor's context differs from the one the
     * window was built with.
     */
    private static MultiplePopupWindow mWindow;

    public int width = 0;
    public int height = 0;

    public AdapterView.OnItemClickListener listener;

    public MultiplePopupWindow(Context context, AdapterView.OnItemClickListener listener) {
        super(context);
        this.listener = listener;

        setOutsideTouchable(true);
        setFocusable(true);

        // Gives the window a transparent background, so only the list's own background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final CameraSwitchView cameraSwitchView = new CameraSwitchView(context, true);
        setHeight(cameraSwitchView.getMeasuredHeight());
        setWidth(cameraSwitchView.getMeasuredWidth());
        cameraSwitchView.listener = this;
        setContentView(cameraSwitchView);

        cameraSwitchView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // The popup is resized whenever the content's laid-out height changes, and repeated
            // layouts with the same height are ignored.
            private int previousHeight = cameraSwitchView.getHeight();

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                if (previousHeight != height) {
                    setHeight(height);
                    previousHeight = height;
                }
            }
        });
    }

    public static void showUp(View v, AdapterView.OnItemClickListener listener) {
        // Built once a screen. Later calls from the same screen reuse its window and first
        // listener, and the listener argument is then not used.
        if (mWindow == null || mWindow.getContentView().getContext() != v.getContext()) mWindow = new MultiplePopupWindow(v.getContext(), listener);
        mWindow.show(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (listener != null) listener.onItemClick(parent, v, position, id);
        // The window is dismissed after the listener runs, so the listener still sees the popup's
        // views.
        dismiss();
    }

    public void show(View anchor) {
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);

        // Centres the popup horizontally over the anchor and places it 20dp above. For example,
        // with the anchor at x=900 and 168 wide and the popup 150 wide, x = 900 - 75 + 84 = 909.
        int x = loc[0] - (getWidth() / 2) + (anchor.getWidth() / 2);
        int y = loc[1] - getHeight() - AgcUtil.dp2px(anchor.getContext(), 20);

        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
