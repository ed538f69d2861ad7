/*
 * A two-item toggle (Disable, Enable) whose selection is read from an aux-profile preference, with
 * a pop item that opens a colour-mix dialog. init builds the items and selectedIndex from that
 * preference, then hands over to super.init. Tapping a pop item reapplies the stored index and
 * calls showDialog. showDialog wires a ColorMixLayout to ColorTransform: swatch taps read stored
 * values through ColorTransform.onColorSelceted, while slider picks, Reset and Done write through
 * ColorTransform.setColorsValue.
 */
package com.lanlaren.widget.colorbar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.Utils.Pref;
import com.lanlaren.ColorTransform;
import com.lanlaren.Log;
import com.lanlaren.Res;
import com.lanlaren.widget.OptionButton;

import java.util.ArrayList;
import java.util.Arrays;

public class Button extends OptionButton {

    /**
     * Runs init straight away, so items, selection, checked state and visibility are set when the
     * view is inflated.
     */
    public Button(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * The stored value doubles as the item index: 0 selects Disable and 1 selects Enable.
     */
    private int isCustom() {
        return Pref.getAuxProfilePrefIntValue("lib_enable_cct_key");
    }

    /**
     * Each call builds a new Dialog. The enclosing dialog variable is captured so that Done can
     * close it.
     */
    private void showDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(Res.layout.agc_dialog_color_mix);
        ColorMixLayout colorMixLayout = dialog.findViewById(Res.id.agc_color_mix_layout);
        colorMixLayout.setOnColorListener(new OnColorPickerListener() {
            @Override
            public float[] onColorSelceted(int colorIndex) {
                // ColorMixLayout acts on the returned array only when it holds two or three
                // values.
                return ColorTransform.onColorSelceted(colorIndex);
            }


            @Override
            public void onColorPicker(int colorIndex, float h, float s, float l) {
                Log.i("MainActivity", "onColorPicker: " + colorIndex + " hue:" + h + " saturation:" + s + " luminance:" + l);
                ColorTransform.setColorsValue(colorIndex, h, s, l);
            }

            @Override
            public void onColorOverride(boolean checked, int colorIndex) {
                // The override state is only logged. No colour value changes.
                Log.i("MainActivity", "onColorOverride: " + checked);
            }

            @Override
            public void onColorReset(int colorIndex) {
                Log.i("MainActivity", "onColorReset: " + colorIndex);
                // Reset stores hue 0, saturation 1 and luminance 1 for the chosen index.
                ColorTransform.setColorsValue(colorIndex, 0.0f, 1.0f, 1.0f);
            }

            @Override
            public void onColorDone(int colorIndex, float h, float s, float l) {
                Log.i("MainActivity", "onColorDone: " + colorIndex + " hue:" + h + " saturation:" + s + " luminance:" + l);
                // Done stores the final values before closing, so they persist even if no
                // onColorPicker call came first.
                ColorTransform.setColorsValue(colorIndex, h, s, l);
                dialog.dismiss();
            }
        });
        // Seeds the slider with index 0, which matches the swatch that ColorMixLayout preselects.
        // Hue is truncated to an int, so 12.7 becomes 12. Three entries are read here.
        float[] value = ColorTransform.onColorSelceted(0);
        colorMixLayout.setDefaultValue(0, (int) value[0], value[1], value[2]);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background and zero dimming keep the screen behind the dialog fully
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.0f;
            window.setAttributes(attributes);
        }
        dialog.show();
    }

    @Override
    public void init(Context context) {
        ArrayList<OptionButtonItem> list = new ArrayList<>(Arrays.asList(
                new OptionButtonItem("color_filter_grgb", "Disable", 0, -1),
                new OptionButtonItem("color_filter_grgb", "Enable", 1, -1)
        ));
        this.items = list;
        this.selectedIndex = isCustom();
        // Checked only for a positive stored index, so 0 leaves the button unchecked.
        setChecked(this.selectedIndex > 0);
        // The button is hidden unless the show preference is above 0.
        if (Pref.MenuValue("pref_show_cct_button_key") <= 0) {
            setVisibility(GONE);
        }
        super.init(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        super.onCheckedChanged(compoundButton, isChecked);
    }

    @Override
    public void onClickPopItem(int index) {
        // Passes the stored index instead of the tapped one, so the selection always follows the
        // preference whichever item is tapped.
        super.onClickPopItem(isCustom());
        showDialog(getContext());
    }
}
