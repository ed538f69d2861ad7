/*
 * Supplies the tab header views for the LUT category pager: each tab is a text view inflated from
 * a layout and titled with the name of the category at the same index in lutListModels. A title is
 * marked selected when its position equals _selectCount. A tap on a tab hands that category to the
 * click listener, which in LutSelectorLayout moves the pager to it. setLutListModels must run
 * before any tab is built, because getTabView reads the list directly.
 */
package com.lanlaren.widget.lut;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Globals;
import com.lanlaren.Res;
import com.lanlaren.model.LutListModel;
import com.lanlaren.widget.lut.indicator.IndicatorAdapter;

import java.util.List;

class LutHeaderAdapter extends IndicatorAdapter {
    private OnLutHeaderClickListener onLutHeaderClickListener;
    public List<LutListModel> lutListModels;
    /**
     * Holds the current page position, updated by onPageChange, so that freshly built tabs start
     * with the right selection.
     */
    public int _selectCount = 0;

    public LutHeaderAdapter(OnLutHeaderClickListener onLutHeaderClickListener) {
        this.onLutHeaderClickListener = onLutHeaderClickListener;
    }

    @Override
    public View getTabView(int position) {
        View inflate = LayoutInflater.from(Globals.getAppContext()).inflate(Res.layout.agc_lut_header_text, null);
        // The list is read at tap time, so if setLutListModels has swapped the list since then,
        // the tap reports whatever item is now at that position.
        inflate.setOnClickListener(v -> {
            if (onLutHeaderClickListener != null) {
                onLutHeaderClickListener.onClick(lutListModels.get(position));
            }
        });
        TextView tvTitle = inflate.findViewById(Res.id.tv_title);
        tvTitle.setText(lutListModels.get(position).getName());
        tvTitle.setSelected(position == _selectCount);
        return inflate;
    }

    @Override
    public void highLightTabView(int position, View tabView) {
        // Highlight and restore toggle selection on the whole tab view, while getTabView sets it
        // only on the title.
        tabView.setSelected(true);
    }

    public void onPageChange(int position) {
        _selectCount = position;
    }

    @Override
    public void restoreTabView(View tabView) {
        tabView.setSelected(false);
    }

    public void setLutListModels(List<LutListModel> lutListModels) {
        this.lutListModels = lutListModels;
    }

    public interface OnLutHeaderClickListener {
        void onClick(LutListModel model);
    }
}
