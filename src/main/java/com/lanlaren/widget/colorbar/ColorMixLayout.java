/*
 * A compound view that inflates a colour-mix panel holding a row of swatches, a ColorSliderBar,
 * Done and Reset controls, and an override checkbox row. Tapping a swatch makes it the only
 * selected one, reads its tag as the colour index, asks the listener for stored values and loads
 * them into the slider bar. Done, Reset and the override row each report the slider bar's current
 * index, plus values or state where relevant, to the listener. setOnColorListener and
 * setDefaultValue forward directly to the slider bar, so both work only after construction has
 * finished.
 */
package com.lanlaren.widget.colorbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanlaren.Res;

import java.util.ArrayList;
import java.util.List;

public class ColorMixLayout extends FrameLayout {

    public static int coloursLength = 8;
    private CheckBox mCheckBox;

    /**
     * Swatches in layout order, filled once by initColorView. onColorClick uses this list to clear
     * every selection.
     */
    public List<View> colorViews = new ArrayList<>();
    private ColorSliderBar mColorSliderBar;
    private OnColorPickerListener onColorListener;

    /**
     * Records the last index passed to setDefaultValue.
     */
    private int defColorIndex = 0;
    /**
     * A single instance shared by every swatch, which delegates to the private onColorClick.
     */
    private View.OnClickListener onColorClick = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            ColorMixLayout.this.onColorClick(view);
        }
    };

    public ColorMixLayout(Context context) {
        this(context, null);
    }

    public ColorMixLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ColorMixLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initLayout(context);
    }

    private void initColorBar() {
        this.mColorSliderBar = findViewById(Res.id.agc_color_slider_bar);
    }

    private void initColorView() {
        LinearLayout linearLayout = findViewById(Res.getIdID("color_layout"));
        int childCount = linearLayout.getChildCount();
        int colorCount = 0;
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childAt = linearLayout.getChildAt(childIndex);
            // Only children with an id are selectable colour swatches
            if (childAt.getId() != -1) {
                // colorCount counts only children that have an id, so a leading divider without an
                // id is skipped and the first real swatch is preselected. This matches the index 0
                // that Button seeds.
                if (colorCount == 0) {
                    childAt.setSelected(true);
                }
                childAt.setOnClickListener(this.onColorClick);
                this.colorViews.add(childAt);
                colorCount++;
            }
        }
    }

    private void initLayout(Context context) {
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(Res.layout.agc_layout_color_mix, this, true);
        initColorView();
        initColorBar();
        findViewById(Res.id.agc_color_mix_tv_done).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Done does nothing until a listener is set.
                if (ColorMixLayout.this.onColorListener != null && ColorMixLayout.this.mColorSliderBar != null) {
                    ColorMixLayout.this.onColorListener.onColorDone(
                            ColorMixLayout.this.mColorSliderBar.colorIndex,
                            ColorMixLayout.this.mColorSliderBar.mHueValue,
                            ColorMixLayout.this.mColorSliderBar.mSaturationValue,
                            ColorMixLayout.this.mColorSliderBar.mLuminanceValue
                    );
                }
            }
        });
        findViewById(Res.id.agc_color_reset).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The slider is reset before the listener is told, so the index it reports comes
                // from the reset bar.
                ColorMixLayout.this.mColorSliderBar.reset();
                if (ColorMixLayout.this.onColorListener != null) {
                    ColorMixLayout.this.onColorListener.onColorReset(ColorMixLayout.this.mColorSliderBar.colorIndex);
                }
            }
        });
        this.mCheckBox = findViewById(Res.id.agc_color_checked);
        findViewById(Res.id.color_mix_ll_overried).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The checkbox is toggled from a click on its row, and the new state is the one
                // reported.
                boolean checked = !ColorMixLayout.this.mCheckBox.isChecked();
                ColorMixLayout.this.mCheckBox.setChecked(checked);
                if (ColorMixLayout.this.onColorListener != null) {
                    ColorMixLayout.this.onColorListener.onColorOverride(checked, ColorMixLayout.this.mColorSliderBar.colorIndex);
                }
            }
        });
    }

    private void onColorClick(View view) {
        for (View colorView : this.colorViews) {
            colorView.setSelected(false);
        }
        view.setSelected(true);
        if (this.onColorListener != null) {
            // The tag must be an integer string: a tag of "3" selects colour index 3.
            int parseInt = Integer.parseInt(view.getTag().toString());
            float[] onColorSelceted = this.onColorListener.onColorSelceted(parseInt);
            // A two-value result sets luminance to 0, and a three-value result is used as given.
            // Any other length leaves the bar unchanged.
            if (onColorSelceted.length == 2) {
                this.mColorSliderBar.setBarColor(parseInt, onColorSelceted[0], onColorSelceted[1], 0.0f);
            }
            if (onColorSelceted.length == 3) {
                this.mColorSliderBar.setBarColor(parseInt, onColorSelceted[0], onColorSelceted[1], onColorSelceted[2]);
            }
        }
    }

    public void setDefaultValue(int defColorIndex, int hue, float saturation, float luminance) {
        this.defColorIndex = defColorIndex;
        this.mColorSliderBar.setDefaultValue(defColorIndex, hue, saturation, luminance);
    }

    public void setOnColorListener(OnColorPickerListener onColorPickerListener) {
        this.onColorListener = onColorPickerListener;
        // The listener is also handed to the slider bar, so slider changes reach the same listener
        // that receives Done and Reset.
        this.mColorSliderBar.setOnColorListener(onColorPickerListener);
    }

    public void setOverride(boolean checked) {
        // Only the checkbox is updated here; onColorOverride fires only from the row click.
        this.mCheckBox.setChecked(checked);
    }
}
