/*
 * A row of toggle buttons that acts as a single-choice selector. selectedIndex holds the position
 * of the one button left checked.
 */
package com.lanlaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.lanlaren.Res;

import java.util.ArrayList;

public class FocalControl extends LinearLayout implements View.OnClickListener {
    public FocalControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, Res.layout.agc_focal_control, this);
        // The layout must be a LinearLayout whose first child is a LinearLayout holding only
        // ToggleButtons; anything else fails the casts.
        LinearLayout layout = (LinearLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0);
        for (int n = layout.getChildCount(), i = 0; i < n; i++) {
            ToggleButton btn = (ToggleButton) layout.getChildAt(i);
            buttons.add(btn);
            btn.setOnClickListener(this);
        }
        // The fields below are initialized before the constructor body runs, so buttons exists
        // here and the first button starts checked.
        select(selectedIndex);
    }

    public int selectedIndex = 0;
    public ArrayList<ToggleButton> buttons = new ArrayList<>();

    /**
     * Example: select(2) on four buttons checks only the third one.
     */
    private void select(int i) {
        selectedIndex = i;
        for (int j = 0; j < buttons.size(); j++) {
            buttons.get(j).setChecked(selectedIndex == j);
        }
    }

    /**
     * A view that is not in the list unchecks every button and leaves selectedIndex unchanged.
     */
    private void selectView(View view) {
        for (int j = 0; j < buttons.size(); j++) {
            if (buttons.get(j) == view) {
                selectedIndex = j;
            }
            buttons.get(j).setChecked(buttons.get(j) == view);
        }
    }

    @Override
    public void onClick(View v) {
        selectView(v);
    }
}
