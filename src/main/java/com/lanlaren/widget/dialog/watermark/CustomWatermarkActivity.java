/*
 * Edits the custom watermark title. The text field starts with the "watermark" extra. The confirm
 * icon saves the trimmed text under the shared title preference and closes the screen, while the
 * back icon closes it without saving.
 */
package com.lanlaren.widget.dialog.watermark;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.Utils.Pref;
import com.Utils.StatusBarUtil;
import com.lanlaren.Res;

public class CustomWatermarkActivity extends Activity implements View.OnClickListener {

    private EditText mEtWatermark;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(Res.getColorID("c_181818")));
        setContentView(Res.layout.activity_custom_watermark);

        mEtWatermark = findViewById(Res.id.et_watermark);
        mEtWatermark.setText(getIntent().getStringExtra("watermark"));
        findViewById(Res.id.iv_back).setOnClickListener(this);
        findViewById(Res.id.iv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back skips the save and falls through to finish, confirm saves first, and any other view
        // returns without closing.
        if (view.getId() != Res.id.iv_back) {
            if (view.getId() != Res.id.iv_confirm) {
                return;
            }
            // WatermarkSettingItem watches this key in onSharedPreferenceChanged to refresh its
            // custom title text.
            Pref.setMenuValue(WatermarkSettingItem.pref_watermark_title_key, mEtWatermark.getText().toString().trim());
        }
        finish();
    }
}
