/*
 * Lets callers react to a touch event that lands outside a view.
 */
package com.lanlaren.fw;

import android.view.MotionEvent;

public interface FloatListener {

    void actionOutSide(MotionEvent event);

}
