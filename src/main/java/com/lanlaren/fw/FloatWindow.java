/*
 * Puts a view into its own window through WindowManager and can let the user drag it. The With
 * builder collects the options, and create passes them to the constructor, which turns them into
 * layout params. The Dragger moves those params and pushes them with update. show adds the window
 * once and then only toggles visibility, hidden keeps it attached, and remove detaches it. update
 * does nothing until the window has been added.
 */
package com.lanlaren.fw;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/** A view in a window of its own over the Activity (or the desktop), that can be dragged. */
public class FloatWindow {
    private final View contentView;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    /**
     * True between the addView in show and remove; it guards addView, updateViewLayout and
     * removeView.
     */
    private boolean added;

    public static class With {
        private final Context context;
        private final View view;
        private boolean autoAlign, modality, moveAble, deskTopWindow;
        private int x, y;

        public With(Context context, View view) {
            this.context = context;
            this.view = view;
        }

        /** A dropped window snaps to the nearer side of the screen. */
        public With setAutoAlign(boolean autoAlign) { this.autoAlign = autoAlign; return this; }

        /** A modal window takes the touches outside it too. */
        public With setModality(boolean modality) { this.modality = modality; return this; }

        public With setMoveAble(boolean moveAble) { this.moveAble = moveAble; return this; }

        /** Over other apps rather than over the Activity. */
        public With setDeskTopWindow(boolean deskTopWindow) { this.deskTopWindow = deskTopWindow; return this; }

        public With setStartLocation(int x, int y) { this.x = x; this.y = y; return this; }

        public FloatWindow create() { return new FloatWindow(this); }
    }

    private FloatWindow(With with) {
        contentView = with.view;
        windowManager = (WindowManager) with.context.getSystemService(Context.WINDOW_SERVICE);
        // Desktop windows use the overlay type, which needs the draw-over-other-apps permission;
        // other windows use the application type. The window never takes key focus. Unless it is
        // modal, FLAG_NOT_TOUCH_MODAL passes touches outside it to the windows behind.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                with.deskTopWindow ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | (with.modality ? 0 : WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL),
                PixelFormat.TRANSLUCENT);
        // Top-start gravity makes x and y plain offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = with.x;
        params.y = with.y;
        // A window is only draggable when moveAble is set; autoAlign has no effect without it.
        if (with.moveAble) contentView.setOnTouchListener(new Dragger(with.autoAlign));
    }

    /**
     * Moves the window by the finger's travel since the press and tells a drag apart from a tap by
     * the touch slop.
     */
    private class Dragger implements View.OnTouchListener {
        private final boolean autoAlign;
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        Dragger(boolean autoAlign) { this.autoAlign = autoAlign; }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view itself moves with the
                    // window, which would shift view-local coordinates during the drag.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    // Returning false lets the view's own handling, such as clicks, see the press.
                    // Later events reach this listener only if something consumed the down.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    // Movement within the system touch slop is left to the view as a possible tap.
                    // Once past it, dragging stays true until the next press.
                    if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) return false;
                    dragging = true;
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    update();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) return false;
                    if (autoAlign) {
                        int width = v.getResources().getDisplayMetrics().widthPixels;
                        // The window's centre is compared with the screen's middle. With a 1080px
                        // screen and a 200px view, x=300 puts the centre at 400 and the window
                        // snaps to 0; x=600 puts it at 700 and it snaps to 880.
                        params.x = params.x + v.getWidth() / 2 < width / 2 ? 0 : width - v.getWidth();
                        update();
                    }
                    return true;
                default:
                    // Other actions, such as cancel, are consumed only during a drag.
                    return dragging;
            }
        }
    }

    private void update() {
        if (added) windowManager.updateViewLayout(contentView, params);
    }

    public View getContentView() { return contentView; }

    /**
     * Adds the window on the first call. Later calls just make a hidden view visible again.
     */
    public void show() {
        if (!added) {
            windowManager.addView(contentView, params);
            added = true;
        }
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE keeps the window attached, so show can bring it back without adding it again.
     */
    public void hidden() { contentView.setVisibility(View.GONE); }

    public void remove() {
        // added is cleared even when nothing was attached, so a later show adds the window afresh.
        if (added) windowManager.removeView(contentView);
        added = false;
    }
}
