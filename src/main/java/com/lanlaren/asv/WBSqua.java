/*
 * The same pattern as WB: a textless toggle button whose background drawable is looked up by name
 * from its WBType and checked state. It differs in three ways: INITN gets a drawable that ignores
 * the checked state, new buttons start unchecked, and setWbType changes the type while keeping the
 * current checked state.
 */
package com.lanlaren.asv;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class WBSqua extends  ToggleButton {

    /**
     * The field is initialized before init runs in the constructors, so a new button shows the
     * AUTO unchecked drawable.
     */
    private WB.WBType wbType = WB.WBType.AUTO;

    public WBSqua(Context context) {
        super(context);
        init(context);
    }

    public WBSqua(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WBSqua(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WBSqua(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void updateType(boolean isChecked){
        Resources resources = getResources();
        String pkName = getContext().getPackageName();
        String id = null;
        switch (wbType){
            case AUTO:
                if (isChecked) {
                    id = "agc_wb_b";

                } else {
                    id = "agc_wb_w";

                }
                break;
            case KAHUI:
                if (isChecked) {
                    id = "agc_huika_b";

                } else {
                    id = "agc_huika_w";

                }
                break;
            case SHADOW:
                if (isChecked) {
                    id = "agc_show_b";

                } else {
                    id = "agc_show_w";

                }
                break;
            case INITN:
                    // INITN uses one drawable whatever the checked state.
                    id = "agc_m";

                    break;
            default:return;
        }
        // A name that is not found gives id 0, which clears the background.
        setBackgroundResource(resources.getIdentifier(id, "drawable", pkName));
    }

    public void UpdateUi(boolean isChecked){
        updateType(isChecked);
        setChecked(isChecked);
        invalidate();
    }

    public void init(Context context){
        setTextSize(8);
        setTextOff("");
        setTextOn("");
        UpdateUi(false);
    }

    public void setWBModel(WBModel wbModel){
        this.wbType = wbModel.wbType;
        setChecked(wbModel.isChecked);
        UpdateUi(this.isChecked());
    }

    public void setWbChecked(boolean checked) {
        UpdateUi(checked);
    }

    public void setWbType(WB.WBType type){
        this.wbType = type;
        // Redraws with the new type but keeps the checked state the button already has.
        UpdateUi(this.isChecked());
    }
}
