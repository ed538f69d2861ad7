// Stand-in for the host camera app's camera switch button (the host app can't be had here): an
// image button that shows which way the camera faces.
package com.google.android.apps.camera.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CameraSwitchButton extends ImageButton {
    public CameraSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The host calls it when the camera turns; the button then reads as selected for the front. */
    public void setFrontFacing(boolean isFront) {
        setSelected(isFront);
    }
}
