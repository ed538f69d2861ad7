// Stand-in for a host camera app type (the host app can not be had here): the host activity's
// action-mode bar. It lays the bar over the activity's content, styled by the mod's toolbar style,
// keeps its margins to the window insets through the mod's insets listener, and gives its menu
// items the mod's accessibility delegate.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.ActionBarContextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Supplier;

public class ActionModeHost {
    public final Context context;
    public final Resources resources;
    public final Supplier<Object> controllerProvider;
    public final AccessibilityController controller = new AccessibilityController();
    public final ViewGroup subDecor;
    public ActionBarContextView actionModeView;
    public final MenuWrapper menu = new MenuWrapper();
    public Rect insetsRect, localInsetsRect;
    public View statusGuard;
    public boolean keepsTopInset;

    public ActionModeHost(Activity activity) {
        context = activity;
        resources = activity.getResources();
        controllerProvider = () -> controller;
        subDecor = activity.findViewById(android.R.id.content);
        // the host lays its window out under the status bar, which the action-mode bar's guard
        // covers; not stable, so its content stays below the action bar
        subDecor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        StyleBuilder style = (StyleBuilder) ToolbarStyle.STYLE_0.apply(resources);
        actionModeView = new ActionBarContextView(activity);
        actionModeView.setBackgroundColor(style.backgroundColor);
        actionModeView.setElevation(style.elevation);
        actionModeView.setVisibility(View.GONE);
        subDecor.addView(actionModeView, new FrameLayout.LayoutParams(-1, style.size));
        menu.listener = new MenuListener(this);
        TextView done = new TextView(activity);
        done.setText(android.R.string.ok);
        done.setTextColor(style.borderColor);
        done.setOnClickListener(v -> show(false));
        actionModeView.addView(done);
        menu.addItem(done);
        InsetsCompatUtils.setListener(subDecor, new ActionModeInsetsListener(this));
    }

    public void show(boolean shown) {
        actionModeView.setVisibility(shown ? View.VISIBLE : View.GONE);
        subDecor.requestApplyInsets();
    }
}
