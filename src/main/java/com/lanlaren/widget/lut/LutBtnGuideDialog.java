/*
 * Inflates the guide layout into a full-window dialog and places its guide image at the anchor's
 * window position, just below the anchor's bottom edge.
 */
package com.lanlaren.widget.lut;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lanlaren.Res;

/** Full-screen overlay that points at the LUT button, shown once; its tap button closes it. */
public class LutBtnGuideDialog extends Dialog {
    public LutBtnGuideDialog(Context context, View anchor) {
        super(context, Res.style.dialog_style);
        View view = LayoutInflater.from(context).inflate(Res.layout.agc_lut_btn_guide_dialog, null);
        setContentView(view);
        view.findViewById(Res.id.tv_tap).setOnClickListener(v -> dismiss());
        // Only the tap label closes it; a touch outside does nothing.
        setCanceledOnTouchOutside(false);
        // the guide sits just under the button
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The cast holds only while iv_guide sits in a FrameLayout, where gravity and margins
        // place it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.findViewById(Res.id.iv_guide).getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = location[0];
        params.topMargin = location[1] + anchor.getHeight();
        Window window = getWindow();
        // The window is stretched to full size so there is room to place the guide wherever the
        // anchor sits.
        if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
