/*
 * A BaseAdapter that answers count, item and id from the list it was given, leaving getView to
 * subclasses.
 */
package com.lanlaren.asv;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over mList; subclasses build the views. */
public abstract class CommonAdapter<T> extends BaseAdapter {
    public Context mContext;
    /**
     * The caller's list is held as is; later changes to it are seen by getCount and getItem.
     */
    public List<T> mList;

    public CommonAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }
}
