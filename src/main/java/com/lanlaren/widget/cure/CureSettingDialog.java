/*
 * Dialog that hosts a CureGridViewLayout in SWITCH mode. Each edit the grid finishes is applied at
 * once through Agc.patch. The done button also applies the value, then closes the dialog and calls
 * Globals.onRestart. The back button only closes the dialog. The window is 340dp wide and moved up
 * by 50dp.
 */
package com.lanlaren.widget.cure;

import agc.Agc;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.Globals;
import com.lanlaren.Log;
import com.lanlaren.Res;
import com.lanlaren.asv.DisplayHelper;

public class CureSettingDialog extends Dialog {
    public CureSettingDialog(Context context) {
        super(context, Res.style.dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        CureGridViewLayout backLight = new CureGridViewLayout(context);
        backLight.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        backLight.setOnDoneClickListener(new CureGridViewLayout.OnCureDoneListener() {
            @Override
            public void onDone(CureGridViewLayout.CureValue cureValue) {
                // The value is applied before the dialog closes and Globals.onRestart is called.
                Agc.patch(cureValue.key, cureValue.value);
                dismiss();
                Globals.onRestart();

            }
        });


        // Applies each finished edit without closing the dialog or restarting.
        backLight.openActionUpToSave(new CureGridViewLayout.OnCureDoneListener() {
            @Override
            public void onDone(CureGridViewLayout.CureValue cureValue) {
                Log.d("cureValue:" + cureValue);
                Agc.patch(cureValue.key, cureValue.value);
            }
        });


        setContentView(backLight);
        setCanceledOnTouchOutside(true);
        // Width and vertical offset are converted from dp, so the dialog has the same size on any
        // screen density.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = DisplayHelper.dp2px(context, 340);
        attributes.y = DisplayHelper.dp2px(context, -50);
        getWindow().setAttributes(attributes);
    }
}
