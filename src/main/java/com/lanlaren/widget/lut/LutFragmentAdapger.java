/*
 * Keeps the category list and one selected id, and builds a fresh four-column grid each time the
 * pager asks for a page, handing it that category's LUTs, the shared click and download listeners
 * and the current selection. Changes to the list or the selection call notifyDataSetChanged, so
 * the pager rebuilds its shown page with them.
 */
package com.lanlaren.widget.lut;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Utils.Pref;
import com.lanlaren.model.LutListModel;
import com.lanlaren.net.NetworkUtil;
import com.lanlaren.widget.recyclerview.AgcRecyclerView;
import com.lanlaren.widget.viewpager.AgcViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per LUT category: a grid of its LUTs. The selected LUT (first the stored one) is
 * marked on every page.
 */
class LutFragmentAdapger extends AgcViewPager.Adapter {
    private final Context context;
    private List<LutListModel> lutList = new ArrayList<>();
    private LutItemAdapter.OnLutClick onLutClick;
    private NetworkUtil.DownloadProgressListener progressListener;
    /**
     * The marked LUT's id, -1 for none.
     */
    private int selectId;
    private int scrollPage = -1, scrollItem = -1;

    LutFragmentAdapger(Context context) {
        this.context = context;
        selectId = Pref.getAuxProfilePrefIntValue(LutSelectorLayout.lutID, -1);
    }

    public void setOnLutClick(LutItemAdapter.OnLutClick onLutClick) {
        // a pick on one page marks it on all of them
        this.onLutClick = (model, path) -> {
            selectId = model != null ? model.getId() : -1;
            onLutClick.onSuccess(model, path);
        };
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    public void setLutList(List<LutListModel> lutList) {
        // A null list counts as empty, giving no pages.
        this.lutList = lutList != null ? lutList : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setDownloadProgressListener(NetworkUtil.DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** The page opened next scrolls to the item; -1 for none. */
    public void setScrollToPosition(int page, int item) {
        scrollPage = page;
        scrollItem = item;
    }

    @Override
    public int getCount() {
        return lutList.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        AgcRecyclerView grid = new AgcRecyclerView(context);
        grid.setNumColumns(4);
        LutItemAdapter adapter = new LutItemAdapter();
        // Each grid takes the listener held at the moment it is built, so setOnLutClick has to
        // come before the pages are made.
        adapter.setOnLutClick(onLutClick);
        adapter.setDownloadProgressListener(progressListener);
        adapter.setLutListModels(lutList.get(position).getList(), position);
        adapter.setSelectId(selectId);
        grid.setAdapter(adapter);
        // The scroll target is never cleared, so this page scrolls to the item every time it is
        // rebuilt.
        if (position == scrollPage && scrollItem >= 0) grid.scrollToPosition(scrollItem);
        container.addView(grid);
        return grid;
    }
}
