package com.lanlaren.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.Utils.Pref;
import com.Utils.VibratorUtil;
import com.lanlaren.util.AgcUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A viewfinder button that opens an OptionWindow of its items. Its icon is the selected item's,
 * tinted with the item's colour while the button is checked, under the item's title. Subclasses set items,
 * selectedIndex and the checked state, then call init.
 */
public class OptionButton extends ToggleButton implements CompoundButton.OnCheckedChangeListener,
        OptionWindow.OnPopItemClickListener, View.OnClickListener, View.OnLongClickListener {

    public static class OptionButtonItem {
        /** The name of the item's drawable. */
        public String icon;
        public String title;
        public int value;
        public int color = 0xffefc56e;

        public OptionButtonItem(String icon, String title, int value) {
            this.icon = icon;
            this.title = title;
            this.value = value;
        }

        public OptionButtonItem(String icon, String title, int value, int color) {
            this(icon, title, value);
            this.color = color;
        }
    }

    protected List<OptionButtonItem> items = new ArrayList<>();
    /** The value (not the position) of the selected item. */
    protected int selectedIndex = 0;
    /** The icon's inset, in dp. */
    protected int iconPadding = 0;
    protected boolean showAccessoryButtons = false;

    public OptionButton(Context context) {
        super(context);
    }

    public OptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) initAttribute(context, attrs);
    }

    public OptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) initAttribute(context, attrs);
    }

    public OptionButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (attrs != null) initAttribute(context, attrs);
    }

    public void initAttribute(Context context, AttributeSet attrs) {
    }

    public void init(Context context) {
        // the word is the shown item's title, whatever the checked state
        setTextOn(null);
        setTextOff(null);
        setTextColor(Color.BLACK);
        // the word shows whole, on one line over the shape: no caps, no padding but the shape's
        // inset, smaller than 8sp where it is long, and with a white edge where it leaves a round shape
        setShadowLayer(3, 0, 0, Color.WHITE);
        setAllCaps(false);
        setPadding(0, 0, 0, 0);
        setMaxLines(1);
        setAutoSizeTextTypeUniformWithConfiguration(5, 8, 1, TypedValue.COMPLEX_UNIT_SP);
        setOnClickListener(this);
        setOnLongClickListener(this);
        setOnCheckedChangeListener(this);
        updateIcon();
    }

    /** A click opens the popup; it does not toggle the button. */
    @Override
    public void toggle() {
    }

    public void updateIcon() {
        OptionButtonItem shown = null;
        for (OptionButtonItem item : items) if (shown == null && item.value == selectedIndex) shown = item;
        // a pick with no item of its own (the patch button with no profile): the first item's shape
        if (shown == null && !items.isEmpty())
            shown = new OptionButtonItem(items.get(0).icon, isChecked() ? "On" : "Off", selectedIndex, items.get(0).color);
        if (shown == null) return;
        int id = getResources().getIdentifier(shown.icon, "drawable", getContext().getPackageName());
        if (id == 0) return;
        Drawable icon = getContext().getDrawable(id).mutate();
        icon.setTint(isChecked() ? shown.color : Color.WHITE);
        int inset = AgcUtil.dp2px(getContext(), iconPadding);
        setBackground(new InsetDrawable(icon, inset));
        setText(shown.title);
    }

    /** A short tick, when the vibration setting is on. */
    public static void vibrate(Context context) {
        if (Pref.MenuValue("pref_vibro_key", 1) > 0) VibratorUtil.Vibrate(20);
    }

    @Override
    public void onClick(View v) {
        onClick();
    }

    public void onClick() {
        OptionWindow.showUp(this, items, showAccessoryButtons, selectedIndex, this);
    }

    @Override
    public boolean onLongClick(View v) {
        return onLongClick();
    }

    public boolean onLongClick() {
        return false;
    }

    /** The button is on for any pick but the first (off) one. */
    @Override
    public void onClickPopItem(int value) {
        selectedIndex = value;
        setChecked(value > 0);
        updateIcon();
    }

    @Override
    public void onLongClickPopItem(int value) {
    }

    @Override
    public void onClickAccessoryButton() {
        OptionWindow.hide();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateIcon();
    }
}
