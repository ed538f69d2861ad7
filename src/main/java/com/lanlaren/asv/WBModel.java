package com.lanlaren.asv;

/** A white-balance toggle's type and state. */
public class WBModel {
    public WB.WBType wbType;
    public boolean isChecked;
}
