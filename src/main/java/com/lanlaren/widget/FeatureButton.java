/*
 * One option button class serving two features, chosen by the "type" XML attribute; "curve" is one
 * choice, and "lut" is used when the attribute is absent. In curve mode the state is a menu
 * preference. Picking an option applies or restores two Agc patches and calls Globals.onRestart,
 * and a long press opens the curve settings dialog. In lut mode the state comes from a stored lut
 * id, and a click opens a selection dialog anchored near the button. Dismissing that dialog
 * re-reads the id, and a one-time guide dialog appears after the first layout. init dereferences
 * featureType, so initAttribute must have set it first.
 */
package com.lanlaren.widget;

import agc.Agc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.Globals;
import com.Utils.Pref;
import com.lanlaren.util.SpUtils;
import com.lanlaren.widget.cure.CureSettingDialog;
import com.lanlaren.widget.lut.LutBtnGuideDialog;
import com.lanlaren.widget.lut.LutSelectedDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class FeatureButton extends OptionButton {

    public FeatureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeatureButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Holds "curve" or "lut"; for any other value init leaves items unset.
     */
    private String featureType;

    /**
     * Taken from the unprefixed position attribute, 0 when absent.
     */
    private int position = 0;

    /**
     * Guards the layout listener so the guide dialog is shown at most once for this view.
     */
    public boolean showGuideDialog = false;

    /**
     * Both keys follow selectedIndex rather than an argument. When it is above zero, each stored
     * string is patched into Agc; otherwise each key is restored.
     */
    private void updatePatch() {
        boolean isX = selectedIndex > 0;
        String[] keys = new String[]{"lib_pref_tone_custom_key", "lib_pref_gamma_custom_key"};
        for (String key : keys) {
            if (isX) {
                Agc.patch(key, Pref.getAuxProfilePrefStringValue(key));
            } else {
                Agc.patchRestore(key);
            }
        }
    }

    @Override
    public void init(Context mContext) {
        if (featureType.equals("curve")) {
            this.items = new ArrayList<>(Arrays.asList(
                    new OptionButtonItem("agc_curve", "Disable", 0, Color.WHITE),//关闭
                    new OptionButtonItem("agc_curve", "Enable", 1, 0xffefc56e)//开启
            ));
            // The curve state is the menu preference, not the auxiliary profile.
            this.selectedIndex = Pref.MenuValue("pref_curve_enable_key");

            //判断是否显示
            boolean showCurveButton = Pref.MenuValue("pref_show_curve_button_key") > 0;
            if (!showCurveButton) {
                this.setVisibility(GONE);
            } else {
                // Patches are applied at startup only when the button is visible and enabled; a
                // hidden button leaves Agc untouched.
                if (selectedIndex > 0) {
                    updatePatch();
                }
            }
            setLongClickable(true);
        } else if (featureType.equals("lut")) {
            this.items = new ArrayList<>(Arrays.asList(
                    new OptionButtonItem("agc_lut_cube", "Disable", 0, Color.WHITE),//关闭
                    new OptionButtonItem("agc_lut_cube", "Enable", 1, 0xffefc56e)//开启
            ));
            // Any positive lut id counts as enabled (index 1); zero or below maps to 0.
            this.selectedIndex = Pref.getAuxProfilePrefIntValue("lib_lut_id_key") > 0 ? 1 : 0;
            //判断是否显示
            boolean showLutButton = Pref.MenuValue("pref_show_lut_fbutton_key") != 0;
            // Any non-zero menu value shows the button, negatives included.
            if (!showLutButton) {
                this.setVisibility(GONE);
            }

            //判断是否显示新手引导弹窗
            boolean showGuide = SpUtils.getInstace(getContext()).getBoolean("show_lut_btn_guide", true);
            // The flag is saved as false before the dialog appears, so the guide is not offered
            // again even if no layout pass follows.
            if (showGuide) {
                //显示教程提示
                SpUtils.getInstace(getContext()).save("show_lut_btn_guide", Boolean.FALSE);

                // This listener stays registered and fires on every layout; the showGuideDialog
                // check turns every call after the first into a no-op.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (showGuideDialog) return;
                        //保证只执行一次
                        showGuideDialog = true;
                        LutBtnGuideDialog lutBtnGuideDialog = new LutBtnGuideDialog(getContext(), FeatureButton.this);
                        lutBtnGuideDialog.show();
                    }
                });
            }
        }
        // The checked state is set from whichever branch ran, and super.init comes last so it sees
        // the items.
        setChecked(selectedIndex > 0);
        super.init(mContext);
    }

    @Override
    public void initAttribute(Context context, AttributeSet attrs) {
        super.initAttribute(context, attrs);
        // A null namespace means plain attribute names such as position="2" and type="curve".
        this.position = attrs.getAttributeIntValue(null, "position", 0);
        this.featureType = attrs.getAttributeValue(null, "type");
        if (this.featureType == null) {
            this.featureType = "lut";
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
    }

    @Override
    public void onClickPopItem(int id) {
        if (featureType.equals("curve")) {
            super.onClickPopItem(id);
            Pref.setMenuValue("pref_curve_enable_key", id);
            // updatePatch reads selectedIndex, not id, so it follows whatever index the base
            // handling left.
            updatePatch();
            Globals.onRestart();
        } else if (featureType.equals("lut")) {
            try {
                // The anchor is resolved in order. When the parent is a LinearLayout inside
                // another View, the grandparent is used. When the parent is any other View, the
                // parent is used. Otherwise the button itself is the anchor.
                View anchor = this;
                if (this.getParent() instanceof View) {
                    if (this.getParent() instanceof LinearLayout && this.getParent().getParent() instanceof View) {
                        anchor = (View) this.getParent().getParent();
                    } else {
                        anchor = (View) this.getParent();
                    }
                }
                Dialog dialog = new LutSelectedDialog(getContext(), anchor);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dialog may change the stored lut id, so state and icon are
                        // re-derived from it on every dismissal.
                        FeatureButton.this.selectedIndex = Pref.getAuxProfilePrefIntValue("lib_lut_id_key") > 0 ? 1 : 0;
                        setChecked(FeatureButton.this.selectedIndex > 0);
                        updateIcon();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onLongClick() {
        // Only curve mode handles long presses itself and reports them consumed; lut mode falls
        // back to the base behavior.
        if (featureType.equals("curve")) {
            try {
                CureSettingDialog cure = new CureSettingDialog(getContext());
                cure.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else return super.onLongClick();
    }
}
