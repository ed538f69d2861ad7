/*
 * Holds the three views of one LUT row (title, selection mark and thumbnail), looked up once from
 * the row layout so LutItemAdapter can rebind them without searching again.
 */
package com.lanlaren.widget.lut;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlaren.Res;
import com.lanlaren.widget.recyclerview.AgcRecyclerView;

class LutItemViewHolder extends AgcRecyclerView.ViewHolder {

    public TextView textView;
    public View ivSelected;
    public ImageView imageView;

    public LutItemViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(Res.id.tv_title);
        ivSelected = itemView.findViewById(Res.id.agc_iv_selected);
        imageView = itemView.findViewById(Res.id.agc_iv_thumb);
    }
}
