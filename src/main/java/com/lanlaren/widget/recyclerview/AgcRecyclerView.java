/*
 * Lets RecyclerView-style adapters and view holders drive a GridView. setAdapter wraps the adapter
 * in a BaseAdapter that creates a holder for each new view, remembers it by its item view, and
 * binds it again when the grid hands that view back. The adapter keeps every wrapper, so its
 * notifyDataSetChanged refreshes each grid it was given to.
 */
package com.lanlaren.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A list or grid of items that an Adapter binds through ViewHolders: one column unless a column
 * count is set.
 */
public class AgcRecyclerView extends GridView {
    public static class ViewHolder {
        public final View itemView;
        /**
         * Set when the holder is made, so a handed-back view is reused only for an item of the
         * same type.
         */
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<BaseAdapter> shown = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return position;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public void notifyDataSetChanged() {
            for (BaseAdapter list : shown) list.notifyDataSetChanged();
        }
    }

    /** Items one under the other. */
    public static class LinearLayoutManager {
        /**
         * The context is unused; passing a manager to setLayoutManager only forces one column.
         */
        public LinearLayoutManager(Context context) {
        }
    }

    public AgcRecyclerView(Context context) {
        super(context);
    }

    public AgcRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        setNumColumns(1);
    }

    public <VH extends ViewHolder> void setAdapter(Adapter<VH> adapter) {
        BaseAdapter list = new BaseAdapter() {
            // Weak keys let a holder go once the grid drops its view.
            private final Map<View, VH> holders = new WeakHashMap<>();

            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                // The position itself stands for the item.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            /** A view that the grid hands back is bound again where it was made for the item's type. */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int type = adapter.getItemViewType(position);
                // A null or unknown convertView finds no holder, so a new one is made.
                VH holder = holders.get(convertView);
                if (holder == null || holder.itemViewType != type) {
                    holder = adapter.onCreateViewHolder(parent, type);
                    holder.itemViewType = type;
                    // Stored under its own view so the next getView that receives that view finds
                    // it.
                    holders.put(holder.itemView, holder);
                }
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };
        adapter.shown.add(list);
        super.setAdapter(list);
    }

    public void scrollToPosition(int position) {
        // Moves the grid to the item without animating.
        setSelection(position);
    }
}
