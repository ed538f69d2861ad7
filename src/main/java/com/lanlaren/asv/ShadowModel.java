package com.lanlaren.asv;

/** One shadow preset: its icon, whether it is picked, its value and range, and its first value. */
public class ShadowModel {
    private final int drawableRes;
    private boolean selected;
    private float process;
    private final float initProcess, minValue, maxValue;

    public ShadowModel(int drawableRes, boolean selected, int value, int min, int max) {
        this.drawableRes = drawableRes;
        this.selected = selected;
        this.process = value;
        this.initProcess = value;
        this.minValue = min;
        this.maxValue = max;
    }

    public int getDrawableRes() { return drawableRes; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public float getProcess() { return process; }

    public void setProcess(float process) { this.process = process; }

    public float getInitProcess() { return initProcess; }

    public float getMinValue() { return minValue; }

    public float getMaxValue() { return maxValue; }

    /** The value as a percentage of its range. */
    public float getProcess100Per() { return (process - minValue) / (maxValue - minValue) * 100; }

    public boolean isInitValue() { return process == initProcess; }
}
