// Stand-in for the host camera app's camera switch button (the host app can't be had here): an
// image button that shows which way the camera faces, with the word "Flip" on its image.
package com.google.android.apps.camera.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CameraSwitchButton extends ImageButton {
    private final Paint word = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        word.setColor(Color.BLACK);
        word.setTextAlign(Paint.Align.CENTER);
        word.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) canvas.drawText("Flip", getWidth() / 2f, getHeight() / 2f + word.getTextSize() / 3, word);
    }

    /** The host calls it when the camera turns; the button then reads as selected for the front. */
    public void setFrontFacing(boolean isFront) {
        setSelected(isFront);
    }
}
