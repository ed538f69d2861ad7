/*
 * An option button that switches the hdrnet_enabled boolean preference and then calls
 * Globals.onRestart. While attached, it listens to "shot_mode" events and stays visible only for
 * three shot modes.
 */
package com.lanlaren.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.Globals;
import com.Utils.EventBus;
import com.Utils.Pref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

public class HdrButton extends OptionButton implements Observer {
    public HdrButton(Context context) {
        super(context);
        init(context);
    }

    public HdrButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HdrButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HdrButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public void init(Context mContext) {
        // iconPadding is set before super.init so the base setup uses it.
        iconPadding = 6;
        this.items = new ArrayList<>(Arrays.asList(
                new OptionButtonItem("agc_hdrnet_off", "Disable", 0, Color.WHITE),//关闭
                new OptionButtonItem("agc_hdrnet", "Hdrnet", 1)//开启
        ));
        this.selectedIndex = com.Utils.Pref.getBooleanValue("hdrnet_enabled", false) ? 1 : 0;
        setChecked(selectedIndex > 0);
        super.init(mContext);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach and removal on detach keep the observer tied to the window
        // lifetime.
        EventBus.getShared().register("shot_mode", this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getShared().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        // After the base handling, the checked state is forced back to selectedIndex, so a tap
        // alone does not change the toggle.
        setChecked(selectedIndex > 0);
    }

    @Override
    public void onClickPopItem(int id) {
        super.onClickPopItem(id);
        // id 1 stores true and id 0 stores false.
        com.Utils.Pref.setBooleanValue("hdrnet_enabled", id > 0);
        Globals.onRestart();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Arguments other than Strings are ignored. Any mode other than LONG_EXPOSURE, PORTRAIT or
        // PHOTO hides the button.
        if (arg instanceof String) {
            String shotMode = (String) arg;
            boolean visibility = shotMode.equals("LONG_EXPOSURE")
                    || shotMode.equals("PORTRAIT")
                    || shotMode.equals("PHOTO");
            this.setVisibility(visibility ? VISIBLE : GONE);
        }
    }
}
