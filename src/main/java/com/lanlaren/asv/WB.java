/*
 * A toggle button that shows no text and takes its look from a drawable picked by its WBType and
 * checked state, looked up by name at runtime. Every constructor calls init, which starts it
 * checked; setWBModel and setWbChecked restyle it later. INITN has no case in the switch, so it
 * leaves the background unchanged.
 */
package com.lanlaren.asv;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class WB extends  ToggleButton {
    public enum WBType{
        INITN,
        AUTO,
        KAHUI,
        SHADOW,
    }
    /**
     * The field is initialized before init runs in the constructors, so a new button shows the
     * AUTO checked drawable.
     */
    private WBType wbType = WBType.AUTO;

    public WB(Context context) {
        super(context);
        init(context);
    }

    public WB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
                    id = "agc_auto_lb";

                } else {
                    id = "agc_auto_lw";

                }
                break;
            case KAHUI:
                if (isChecked) {
                    id = "agc_huika_lb";

                } else {
                    id = "agc_huika_lw";

                }
                break;
            case SHADOW:
                if (isChecked) {
                    id = "agc_show_lb";

                } else {
                    id = "agc_show_lw";

                }
                break;
            default:return;
        }
        // getIdentifier returns 0 for a name it cannot find, and setBackgroundResource treats 0 as
        // clearing the background.
        setBackgroundResource(resources.getIdentifier(id, "drawable", pkName));
    }

    public void UpdateUi(boolean isChecked){
        updateType(isChecked);
        // The background is chosen from the argument and the checked state is then set to match,
        // so both agree.
        setChecked(isChecked);


        invalidate();
    }

    public void init(Context context){
        setTextSize(8);
        setTextOff("");
        setTextOn("");
        UpdateUi(true);
    }

    public void setWBModel(WBModel wbModel){
         this.wbType = wbModel.wbType;
         setChecked(wbModel.isChecked);
         // The checked state read back here is the one just taken from the model.
         UpdateUi(this.isChecked());
    }

    public void setWbChecked(boolean checked) {
        UpdateUi(checked);
    }
}
