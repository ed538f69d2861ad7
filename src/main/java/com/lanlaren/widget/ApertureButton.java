/*
 * Two-item aperture option, x1.5 at index 0 and x2.4 at index 1, whose selection is stored as a
 * menu value under pref_aperture_key and shown as checked when the index is above 0. Picking an
 * item stores it and calls Globals.onReInit.
 */
package com.lanlaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.Globals;
import com.Utils.Pref;

import java.util.ArrayList;
import java.util.Arrays;

public class ApertureButton extends OptionButton {

  public ApertureButton(Context context) {
    super(context);
    init(context);
  }

  public ApertureButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ApertureButton(
      Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public ApertureButton(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  /**
   * items and selectedIndex are filled before super.init(context), which runs last.
   */
  public void init(Context context) {
    iconPadding = 0;
    items =
        new ArrayList<OptionButtonItem>(
            Arrays.asList(
                new OptionButtonItem("agc_aperture1_5", "x1.5", 0),
                new OptionButtonItem("agc_aperture2_4", "x2.4", 1)));
    // The stored menu value is used directly as the item index, 0 for x1.5 and 1 for x2.4.
    selectedIndex = Pref.MenuValue("pref_aperture_key");
    setChecked(selectedIndex > 0);
    super.init(context);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Visibility follows a separate key, pref_saperture_key, read on each attach; 0 hides the
    // button.
    if (Pref.MenuValue("pref_saperture_key") == 0) setVisibility(GONE);
  }

  @Override
  public void onClickPopItem(int i) {
    super.onClickPopItem(i);
    // The picked index is stored, then checked state is synced from selectedIndex.
    Pref.setMenuValue("pref_aperture_key", i);
    setChecked(selectedIndex > 0);
    Globals.onReInit();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    super.onCheckedChanged(buttonView, isChecked);
    // The toggle writes 1 or 0, while the checked state is reset from selectedIndex.
    Pref.setMenuValue("pref_aperture_key", isChecked ? 1 : 0);
    setChecked(selectedIndex > 0);
  }
}
