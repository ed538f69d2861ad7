/*
 * Shows a full-screen guide dialog that ignores outside touches and closes only through its tap
 * button. When given an anchor view, it reads the anchor's position in the window and sets the
 * guide image's bottom margin so the image's bottom lines up with the anchor's bottom edge.
 * LutItemAdapter passes the first thumbnail of page 0 as that anchor.
 */
package com.lanlaren.widget.lut;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lanlaren.Res;

public class LutLayoutGuideDialog extends Dialog {

    /**
     * Without an anchor, the guide image keeps the position given by its layout.
     */
    public LutLayoutGuideDialog(Context context) {
        super(context, Res.style.dialog_style);
        initView(context, null);
    }

    public LutLayoutGuideDialog(Context context, View view) {
        super(context, Res.style.dialog_style);
        initView(context, view);
    }

    private void initView(Context context, View view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(Res.getLayoutID("agc_layout_guilde_dialog"), null);
        this.setContentView(contentView);
        Window dialogWindow = this.getWindow();
        contentView.findViewById(Res.id.tv_tap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);

        View guide = contentView.findViewById(Res.id.iv_guide);
        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // A y of 0 is taken to mean the anchor is not placed yet, and the margin is left
            // alone.
            if (location[1] != 0) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int screenHeight = dm.heightPixels;
                // Align the guide image's bottom with the anchor view's bottom edge
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guide.getLayoutParams();
                // Example: a screen height of 2000, an anchor top of 1600 and an anchor height of
                // 200 give a bottom margin of 200.
                layoutParams.bottomMargin = screenHeight - location[1] - view.getHeight();
                contentView.requestLayout();
            }

        }

        // The window is stretched to fill the screen so the margin, measured from the screen
        // bottom, lands where it was computed.
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
    }
}
