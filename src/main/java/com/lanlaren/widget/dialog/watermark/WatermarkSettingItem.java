/*
 * A settings panel for one watermark type, built only when setType is called. For every type
 * except TYPE_TIME, setType registers for preference changes, inflates the item layout and binds
 * its rows. The time and model checkboxes are stored per type, the custom title is one shared
 * string, and the spring background radio group appears only for TYPE_LEICA. Tapping the custom
 * row opens CustomWatermarkActivity, whose save the panel watches for through
 * onSharedPreferenceChanged. The listener is removed when the view detaches.
 */
package com.lanlaren.widget.dialog.watermark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Utils.Pref;
import com.lanlaren.Res;

public class WatermarkSettingItem extends FrameLayout implements View.OnClickListener , SharedPreferences.OnSharedPreferenceChangeListener, RadioGroup.OnCheckedChangeListener{

    //水印字段类型
    public static final int TYPE_LEICA = 0;             //徕卡
    public static final int TYPE_HASSELBLAD = 1;        //哈苏
    public static final int TYPE_ART  = 2;              //艺术
    public static final int TYPE_TIME = 3;              //定时水印

    /**
     * Set only through setType; it suffixes the per-type checkbox keys.
     */
    private int type;

    public static final String pref_watermark_title_key = "pref_watermark_title_key";               //水印标题设置
    public static final String pref_watermark_bg_key    = "pref_watermark_bg_key";                  //水印背景设置
    /**
     * Prefixes completed with the type number, so Leica's time flag is stored under
     * KEY_WATERMARK_TIME_0 and Hasselblad's under KEY_WATERMARK_TIME_1.
     */
    public static final String KEY_WATERMARK_TIME      = "KEY_WATERMARK_TIME_";                    //水印时间显示
    public static final String KEY_WATERMARK_MODEL     = "KEY_WATERMARK_MODEL_";                   //水印手机型号显示

    private CheckBox mCbTime;
    private CheckBox mCbModel;
    private TextView mTvCustom;

    private View mLayoutSpring;     //弹簧板
    private RadioButton rb_spring_white;
    private RadioButton rb_spring_black;
    private RadioButton rbSpring01;
    private RadioButton rbSpring02;
    private RadioButton rbSpring03;

    public WatermarkSettingItem(Context context) {
        super(context);
    }

    public WatermarkSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatermarkSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the item layout is inflated and type is set, since every lookup and key below
     * depends on both.
     */
    private void initView() {
        findViewById(Res.id.rl_time).setOnClickListener(this);
        findViewById(Res.id.rl_model).setOnClickListener(this);
        findViewById(Res.id.rl_custom).setOnClickListener(this);

        mCbTime = findViewById(Res.id.cb_time);
        mCbModel = findViewById(Res.id.cb_model);
        mTvCustom = findViewById(Res.id.tv_custom);

        // Both flags default to true, so a type never saved shows time and model as checked.
        mCbTime.setChecked(Pref.getBoolValue(KEY_WATERMARK_TIME + type, true));
        mCbModel.setChecked(Pref.getBoolValue(KEY_WATERMARK_MODEL + type, true));
        // The title key has no type suffix, so every panel shows the same custom text.
        mTvCustom.setText(Pref.getStringValue(pref_watermark_title_key, ""));

        mLayoutSpring = findViewById(Res.id.rl_spring);
        if (type == TYPE_LEICA) {
            mLayoutSpring.setVisibility(View.VISIBLE);

            RadioGroup rdGroup = findViewById(Res.id.rg_spring);
            // The listener is attached before any button is checked below, so the initial
            // setChecked also fires onCheckedChanged and writes the same code back.
            rdGroup.setOnCheckedChangeListener(this);
            rb_spring_white = findViewById(Res.id.rb_spring_white);
            rb_spring_black = findViewById(Res.id.rb_spring_black);
            rbSpring01 = findViewById(Res.id.rb_spring01);
            rbSpring02 = findViewById(Res.id.rb_spring02);
            rbSpring03 = findViewById(Res.id.rb_spring03);

            //默认选中水印
            int background = Pref.getIntValue(pref_watermark_bg_key, 0);
            // Only 0, 1, 5, 6 and 7 check a button; any other value leaves none checked.
            switch (background) {
                case 0:
                    rb_spring_white.setChecked(true);
                    break;
                case 1:
                    rb_spring_black.setChecked(true);
                    break;
                case 5:
                    rbSpring01.setChecked(true);
                    break;
                case 6:
                    rbSpring02.setChecked(true);
                    break;
                case 7:
                    rbSpring03.setChecked(true);
                    break;
            }
        } else {
            mLayoutSpring.setVisibility(View.GONE);
        }

    }

    private void onTimeClick() {
        // Row taps toggle the checkbox by hand and save its new state; for example, a checked time
        // box on TYPE_ART becomes false under KEY_WATERMARK_TIME_2.
        boolean checked = !mCbTime.isChecked();
        mCbTime.setChecked(checked);
        Pref.setMenuValue(KEY_WATERMARK_TIME + type, checked);
    }

    private void onModelClick() {
        boolean checked = !mCbModel.isChecked();
        mCbModel.setChecked(checked);
        Pref.setMenuValue(KEY_WATERMARK_MODEL + type, checked);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Res.id.rl_time) {
            onTimeClick();
        } else if (view.getId() == Res.id.rl_model) {
            onModelClick();
        } else if (view.getId() == Res.id.rl_custom) {
            // Passes the type and current title so the editor opens prefilled.
            Intent intent = new Intent(getContext(), CustomWatermarkActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("watermark", mTvCustom.getText());
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in setType; for TYPE_TIME nothing was registered.
        Pref.getAppSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the title key matters here, so a title saved by CustomWatermarkActivity reaches
        // every registered panel at once.
        if (key.equals(pref_watermark_title_key)) {
            mTvCustom.setText(sharedPreferences.getString(key, ""));
        }
    }

    public void setType(int type) {
        this.type = type;
        // TYPE_TIME returns before inflating, so that panel stays empty and none of its view
        // fields are set.
        if (TYPE_TIME == type) {
            return;
        }

        Pref.getAppSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        LayoutInflater.from(getContext()).inflate(Res.layout.agc_layout_watermark_item, this);
        initView();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Maps each button to the background code that initView reads back: white 0, black 1,
        // spring01 to spring03 as 5 to 7; any other id returns without saving.
        int sel_id = 0;
        if (id == Res.id.rb_spring_white) {
            sel_id = 0;
        } else if (id == Res.id.rb_spring_black) {
            sel_id = 1;
        } else if (id == Res.id.rb_spring01) {
            sel_id = 5;
        } else if (id == Res.id.rb_spring02) {
            sel_id = 6;
        } else if (id == Res.id.rb_spring03) {
            sel_id = 7;
        } else {
            return;
        }

        // The background key is global rather than suffixed by type.
        Pref.setMenuValue(pref_watermark_bg_key, sel_id);

    }
}
