/*
 * Array adapter for a list of strings. It marks one chosen row by showing that row's iv_info view
 * and passes row taps to an OnStringItemClick with the row's position and text.
 */
package com.lanlaren.widget.cure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlaren.Res;

import java.util.ArrayList;

public class StringListAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final ArrayList<String> values;
    private OnStringItemClick onStringItemClick;
    /**
     * -1 matches no row, so the two-argument constructor marks nothing.
     */
    private int selectedPosition = -1;

    public StringListAdapter(Context context, ArrayList<String> values) {
        // The -1 layout id is never used, because getView inflates its own row layout.
        super(context, -1, values);
        this.context = context;
        this.values = values;
    }

    public StringListAdapter(Context context, ArrayList<String> values, int selected) {
        super(context, -1, values);
        this.context = context;
        this.values = values;
        selectedPosition = selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(Res.getLayoutID("agc_item_list_dialog"), parent, false);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStringItemClick != null) {
                    onStringItemClick.onStringItemClick(position, values.get(position));
                }
            }
        });
        TextView textView = rowView.findViewById(Res.id.tv_title);
        View imageView = rowView.findViewById(Res.id.iv_info);
        // Only the row at selectedPosition shows the marker; a position outside the list marks no
        // row.
        imageView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        String s = values.get(position);
        textView.setText(s);
        return rowView;
    }

    public void setOnStringItemClick(OnStringItemClick onStringItemClick) {
        this.onStringItemClick = onStringItemClick;
    }
}
