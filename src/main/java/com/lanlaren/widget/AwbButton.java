/*
 * Two-item AWB switch backed by the boolean pref_awb_switch_key, index 1 meaning on. While
 * attached it observes "shot_mode" events on the shared EventBus and shows itself only for
 * NIGHT_SIGHT, PORTRAIT and PHOTO.
 */
package com.lanlaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.Utils.EventBus;
import com.Utils.Pref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

public class AwbButton extends OptionButton implements Observer {

  public AwbButton(Context context) {
    super(context);
    this.init(context);
  }

  public AwbButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init(context);
  }

  public AwbButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.init(context);
  }

  public AwbButton(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.init(context);
  }

  public void init(Context context) {
    this.iconPadding = 6;
    this.items =
        new ArrayList(
            Arrays.asList(
                new OptionButton.OptionButtonItem("agc_awb_off", "Disable", 0, -1),
                new OptionButton.OptionButtonItem("agc_awb_on", "AWB", 1)));
    // The stored boolean maps to an index: true gives 1, false gives 0.
    this.selectedIndex = Pref.getBooleanValue("pref_awb_switch_key", false) ? 1 : 0;
    this.setChecked(this.selectedIndex > 0);
    super.init(context);
  }

  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registers on every attach; the matching unregister on detach keeps at most one subscription
    // per attach.
    EventBus.getShared().register("shot_mode", this);
  }

  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getShared().unregister(this);
  }

  public void update(Observable o, Object arg) {
    // Non-String arguments are ignored; any mode string other than the three below hides the
    // button.
    if (arg instanceof String) {
      String shotMode = (String) arg;
      boolean visible =
          shotMode.equals("NIGHT_SIGHT")
              || shotMode.equals("PORTRAIT")
              || shotMode.equals("PHOTO");
      this.setVisibility(visible ? VISIBLE : GONE);
    }
  }

  public void onClickPopItem(int i) {
    super.onClickPopItem(i);
    // i > 0 stores true for index 1 and false for index 0.
    Pref.setBooleanValue("pref_awb_switch_key", i > 0);
  }

  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    super.onCheckedChanged(compoundButton, b);
    // After the parent handles the toggle, the checked state is reset from selectedIndex, so what
    // is shown follows the selected item.
    this.setChecked(this.selectedIndex > 0);
  }
}
