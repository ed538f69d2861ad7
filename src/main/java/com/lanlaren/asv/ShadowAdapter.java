/*
 * Draws each shadow preset as a thumbnail with a circular progress ring and keeps track of which
 * preset is selected. A selected row shows its progress on the ring and either its icon (at its
 * initial value) or its number; the other rows show an empty ring. onItemCLick moves the selection
 * and onValueChange writes a value into the selected model, and both redraw the list.
 */
package com.lanlaren.asv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlaren.Res;

import java.util.List;

class ShadowAdapter extends CommonAdapter<ShadowModel> {
    /**
     * getView overwrites this with the position of whichever model reports itself selected, so the
     * flags on the models decide the selection on each redraw.
     */
    private int selectIndex = 0;
    private boolean showAnimation = true; // 数值改变后不再播放动画

    public ShadowAdapter(Context context, List<ShadowModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShadowModel model = getItem(position);
        // convertView is ignored and a fresh row is inflated on every call, so nothing carries
        // over from an earlier row.
        View view = View.inflate(mContext, Res.layout.agc_asv_shadow_list_item, null);
        view.findViewById(Res.id.agc_root);
        ImageView tvThumb = view.findViewById(Res.id.agc_iv_thumb);
        TextView tv_thumb = view.findViewById(Res.id.agc_tv_thumb);
        CircleProgressView circleProgressView = view.findViewById(Res.id.circle_view);
        if (model.isSelected()) {
            selectIndex = position;
            circleProgressView.setProgress(model.getProcess100Per(), showAnimation);
            tvThumb.setVisibility(model.isInitValue() ? View.VISIBLE : View.GONE);
            tv_thumb.setVisibility(model.isInitValue() ? View.GONE : View.VISIBLE);
            tv_thumb.setText(String.valueOf(model.getProcess()));
        } else {
            circleProgressView.setProgress(0.0f, showAnimation);
        }
        tvThumb.setImageResource(model.getDrawableRes());
        return view;
    }

    /**
     * Returns true only if the selection moved: with selectIndex 2, a tap on 2 returns false, and
     * a tap on 4 sets 4, updates the flags and returns true.
     */
    public boolean onItemCLick(int position) {
        // 选择不同的
        if (position != selectIndex) {
            selectIndex = position;
            resetSelect();
            return true;
        }
        return false;
    }

    public void onValueChange(float value) {
        showAnimation = false;
        // Needs a non-empty list with selectIndex in range, or get throws.
        mList.get(selectIndex).setProcess(value);
        notifyDataSetChanged();
    }

    public void resetSelect() {
        for (int i = 0; i < mList.size(); i++) {
            // Leaves exactly one model selected while selectIndex is in range.
            mList.get(i).setSelected(i == selectIndex);
        }
        notifyDataSetChanged();
    }
}
