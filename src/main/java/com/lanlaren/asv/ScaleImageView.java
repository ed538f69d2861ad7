/*
 * An ImageButton that shrinks while a finger is down and grows back when the touch ends, and that
 * opens the shadow adjustment dialog through AgcSeekbarDialog when clicked; every constructor
 * chains into the four-argument one, which installs both listeners.
 */
package com.lanlaren.asv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class ScaleImageView extends ImageButton {

    /**
     * Static, so every ScaleImageView shares this press scale, and changing it affects all
     * instances at once.
     */
    private static float scaleValue = 0.5f;

    public ScaleImageView(Context context) {
        this(context,null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle){
        this(context, attrs,defStyle,0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init (Context context){
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press it shrinks to half size over 100 ms. Release or a cancelled
                        // touch brings it back to full size.
                        animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(100).start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                        break;
                }
                // Passing the event on to the normal touch handling is what still produces the
                // click below; returning true here without it would eat the touch and no click
                // would fire.
                return onTouchEvent(event);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AgcSeekbarDialog.showDialog(getContext());

            }
        });
    }
}
