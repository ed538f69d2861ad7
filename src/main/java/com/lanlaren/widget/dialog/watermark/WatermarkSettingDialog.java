/*
 * Presents a dialog with four watermark tabs, each paired with a WatermarkSettingItem panel.
 * Construction inflates the layout, gives each panel its type (which builds the panel's contents),
 * then restores the saved tab from pref_watermark_type_key. Choosing a tab, at start-up or by tap,
 * goes through onTitleClick, which selects that tab, shows only the panel whose tag matches, and
 * saves the tab's tag as the new type. The back icon dismisses the dialog and the info icon opens
 * AboutWatermarkActivity.
 */
package com.lanlaren.widget.dialog.watermark;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.Utils.Pref;
import com.lanlaren.Res;
import com.lanlaren.asv.DisplayHelper;

public class WatermarkSettingDialog extends Dialog implements View.OnClickListener {
    /**
     * Preference key for the last chosen tab, read as an int in initView and written from the
     * tab's tag in onTitleClick.
     */
    public static final String pref_watermark_type_key = "pref_watermark_type_key";

    private TextView mTvLeica;
    private TextView mTvHasselblad;
    private TextView mTvArt;
    private TextView mTvTime;

    private WatermarkSettingItem mItemLeica;
    private WatermarkSettingItem mItemHasselblad;
    private WatermarkSettingItem mItemArt;
    private WatermarkSettingItem mItemTime;

    public WatermarkSettingDialog(Context context) {
        super(context, Res.style.dialog_style);
        initView(context);
    }

    private void initView(final Context context) {
        View rootView = LayoutInflater.from(context).inflate(Res.layout.agc_watermark_dialog, null);

        rootView.findViewById(Res.id.iv_back).setOnClickListener(this);
        rootView.findViewById(Res.id.iv_info).setOnClickListener(this);

        mTvLeica = rootView.findViewById(Res.id.tv_leica);
        // Preselects the Leica tab so a tab stays selected when the saved type matches no case
        // below.
        mTvLeica.setSelected(true);
        mTvHasselblad = rootView.findViewById(Res.id.tv_hasselblad);
        mTvArt = rootView.findViewById(Res.id.tv_art);
        mTvTime = rootView.findViewById(Res.id.tv_time);
        mTvLeica.setOnClickListener(this);
        mTvHasselblad.setOnClickListener(this);
        mTvArt.setOnClickListener(this);
        mTvTime.setOnClickListener(this);

        mItemLeica = rootView.findViewById(Res.id.item_leica);
        mItemHasselblad = rootView.findViewById(Res.id.item_hasselblad);
        mItemArt = rootView.findViewById(Res.id.item_art);
        mItemTime = rootView.findViewById(Res.id.item_time);
        // setType builds each panel's contents, so it has to run before the panels are shown;
        // TYPE_TIME builds nothing.
        mItemLeica.setType(WatermarkSettingItem.TYPE_LEICA);
        mItemHasselblad.setType(WatermarkSettingItem.TYPE_HASSELBLAD);
        mItemArt.setType(WatermarkSettingItem.TYPE_ART);
        mItemTime.setType(WatermarkSettingItem.TYPE_TIME);

        // Each case runs onTitleClick, which also writes the type straight back to preferences; a
        // value outside 0 to 3 leaves panel visibility as inflated.
        switch (Pref.MenuValue(pref_watermark_type_key, 0)) {
            case WatermarkSettingItem.TYPE_LEICA:
                onTitleClick(mTvLeica);
                break;
            case WatermarkSettingItem.TYPE_HASSELBLAD:
                onTitleClick(mTvHasselblad);
                break;
            case WatermarkSettingItem.TYPE_ART:
                onTitleClick(mTvArt);
                break;
            case WatermarkSettingItem.TYPE_TIME:
                onTitleClick(mTvTime);
                break;
        }

        setContentView(rootView);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fixes the window width at 343 dp, converted to pixels for this device's density.
        lp.width = DisplayHelper.dp2px(context, 343);
        getWindow().setAttributes(lp);
    }

    private void onTitleClick(View title) {
        // Clears all four tabs before selecting the given one, so exactly one ends up selected.
        mTvLeica.setSelected(false);
        mTvHasselblad.setSelected(false);
        mTvArt.setSelected(false);
        mTvTime.setSelected(false);
        title.setSelected(true);

        // Tags are compared with ==, so a panel shows only when its tag is the same object as the
        // tab's tag; the others become GONE and take no space.
        mItemLeica.setVisibility((mItemLeica.getTag() == title.getTag()) ? View.VISIBLE : View.GONE);
        mItemHasselblad.setVisibility((mItemHasselblad.getTag() == title.getTag()) ? View.VISIBLE : View.GONE);
        mItemArt.setVisibility((mItemArt.getTag() == title.getTag()) ? View.VISIBLE : View.GONE);
        mItemTime.setVisibility((mItemTime.getTag() == title.getTag()) ? View.VISIBLE : View.GONE);

        Pref.setMenuValue(pref_watermark_type_key, title.getTag().toString());
    }

    @Override
    public void onClick(View view) {
        // All four tab taps share one branch; back dismisses without touching the saved type.
        if (view.getId() == Res.id.iv_back) {
            dismiss();
        } else if (view.getId() == Res.id.tv_leica
                || view.getId() == Res.id.tv_hasselblad
                || view.getId() == Res.id.tv_art
                || view.getId() == Res.id.tv_time) {
            onTitleClick(view);
        } else if (view.getId() == Res.id.iv_info) {
            getContext().startActivity(new Intent(getContext(), AboutWatermarkActivity.class));
        }
    }
}
