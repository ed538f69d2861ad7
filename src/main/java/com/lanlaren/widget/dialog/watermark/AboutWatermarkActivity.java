/*
 * Shows a static about screen for the watermark settings, tints the status bar with the c_181818
 * color resource, and closes itself when the back icon is tapped.
 */
package com.lanlaren.widget.dialog.watermark;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.Utils.StatusBarUtil;
import com.lanlaren.Res;

public class AboutWatermarkActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById call below, or the back icon lookup
        // finds nothing.
        setContentView(Res.layout.activity_about_watermark);

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(Res.getColorID("c_181818")));

        findViewById(Res.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
