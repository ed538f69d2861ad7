package com.lanlaren.widget.colorbar;

/** What the colour mixer reports: a colour picked, its values moved, overridden, reset or done. */
public interface OnColorPickerListener {
    /** The stored hue, saturation and luminance of a colour. */
    float[] onColorSelceted(int colorIndex);

    void onColorPicker(int colorIndex, float hue, float saturation, float luminance);

    void onColorOverride(boolean checked, int colorIndex);

    void onColorReset(int colorIndex);

    void onColorDone(int colorIndex, float hue, float saturation, float luminance);
}
