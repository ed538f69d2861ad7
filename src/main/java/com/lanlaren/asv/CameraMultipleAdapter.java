/*
 * Supplies the cells of a grid of camera models, each a square as wide as the parent, drawn either
 * as a text label or as an image. The selected cell is the one whose model index equals
 * selectedIndex, which starts from Lens.getAuxKey and is changed by setOnClickItem. While the
 * upscaling preference is on, a selected text cell shows a bold s instead of the x suffix.
 * setOnClickItem moves the selection, updates that preference and then redraws every cell.
 */
package com.lanlaren.asv;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Globals;
import com.Utils.Lens;
import com.Utils.Pref;
import com.lanlaren.Res;
import com.lanlaren.Toast;

import java.util.ArrayList;

class CameraMultipleAdapter extends BaseAdapter {
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final String CAMERA_INDEX = "camera_index";
    private ArrayList<CameraMultipleModel> mList;
    private Context mContext;
    private int selectedIndex;
    /**
     * When true, text cells use text size 11.
     */
    private boolean compact = false;

    public CameraMultipleAdapter(ArrayList<CameraMultipleModel> mList, boolean compact, Context context) {
        this.mList = mList;
        this.mContext = context;
        this.compact = compact;
        // The starting selection comes from Lens.getAuxKey and is compared with each model's
        // index, not with its list position.
        selectedIndex = Lens.getAuxKey();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList != null ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // A model's type must be 0 or 1 to stay within the two view types reported below.
        return mList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolerTwo holerTwo = null;
        ViewHolderOne holderOne = null;
        // The parent's current width sets both sides of every cell, so recycled cells get fresh
        // layout params too.
        int width = parent.getWidth();
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_ONE:
                    convertView = LayoutInflater.from(mContext).inflate(Res.layout.agc_item_style_text, null);
                    convertView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                    holderOne = new ViewHolderOne(convertView);
                    if (compact)
                        holderOne.textView.setTextSize(11);
                    convertView.setTag(holderOne);
                    break;
                case TYPE_TWO:
                    convertView = LayoutInflater.from(mContext).inflate(Res.layout.agc_item_style_image, null);
                    convertView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                    holerTwo = new ViewHolerTwo(convertView);
                    convertView.setTag(holerTwo);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ONE:
                    holderOne = (ViewHolderOne) convertView.getTag();
                    convertView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                    break;
                case TYPE_TWO:
                    holerTwo = (ViewHolerTwo) convertView.getTag();
                    convertView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                    break;
            }
        }

        boolean itemSelected = mList.get(position).index == selectedIndex;
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                String unitText = "x";
                if (Pref.getBoolValue("pref_upscaling_key")) {
                    if (itemSelected) {
                        // Example: with the preference on, a selected item with text "2" shows "2"
                        // followed by a bold s, while unselected ones show "2x".
                        unitText = "<b>s</b>";
                    }
                }
                holderOne.textView.setText(Html.fromHtml(mList.get(position).text + unitText));
                holderOne.textView.setSelected(itemSelected);
                break;
            case TYPE_TWO:
                holerTwo.imageView.setImageResource(mList.get(position).drawableRes);
                holerTwo.imageView.setSelected(itemSelected);
                break;
        }
        return convertView;
    }

    /**
     * 外部点击item之后  处理item选中刷新
     * 刷新完成并返回刷新状态
     */
    public boolean setOnClickItem(int position) {
        // While an HDR job is pending, a toast is shown and the selection and preference stay as
        // they are.
        if(Globals.sHdr_process>0) {
            Toast.show("d" , "HDR Processing" );
            return false;
        }

        boolean change = false;
        // The position argument is compared with the same value that getView compares with model
        // indexes.
        if (selectedIndex != position) {
            change = true;
        }
        if (change) {
            selectedIndex = position;
        }

        // Moving to another item turns upscaling off, while tapping the already selected item
        // flips it, e.g. from off to on.
        Pref.setMenuValue("pref_upscaling_key", !(change || Pref.getBoolValue("pref_upscaling_key")));
        notifyDataSetChanged();
        return change;
    }

    public static class ViewHolerTwo {
        public ImageView imageView;

        public ViewHolerTwo(View itemView) {
            initView(itemView);
        }

        private void initView(View itemView) {
            // Both holders find their view by tag, so item layouts must tag it "agc_iv" or
            // "agc_tv".
            imageView = itemView.findViewWithTag("agc_iv");
        }
    }

    public static class ViewHolderOne {
        public TextView textView;

        public ViewHolderOne(View itemView) {
            initView(itemView);
        }

        private void initView(View itemView) {
            textView = itemView.findViewWithTag("agc_tv");
        }

    }
}
