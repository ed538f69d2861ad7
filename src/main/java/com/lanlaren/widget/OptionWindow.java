/*
 * Shows a full-width popup grid of icon-and-title options near an anchor view and reports choices
 * through OnPopItemClickListener. The static showUp closes any earlier popup, builds a new one,
 * sets its listener, button visibility, selection and items, then places it above or below the
 * anchor. selectedIndex holds the value field of the chosen item, not its grid position, and the
 * window and its adapter each keep a copy that every change updates together. A tap on a different
 * item, or any long press, sends the item's value to the listener and closes the window.
 */
package com.lanlaren.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlaren.Log;
import com.lanlaren.Res;
import com.lanlaren.asv.CommonAdapter;
import com.lanlaren.pref.ConfigLoader;
import com.lanlaren.util.AgcUtil;

import java.util.ArrayList;
import java.util.List;

public class OptionWindow extends PopupWindow {

    /**
     * The popup opened by showUp; hide closes it and clears the field, so among windows made by
     * showUp only the newest stays open.
     */
    private static OptionWindow sharedWindow;

    public interface OnPopItemClickListener {
        void onClickPopItem(int value);
        void onLongClickPopItem(int value);
        void onClickAccessoryButton();
        void onDismiss();
    }

    public OptionAdapter adapter;
    private List<OptionButton.OptionButtonItem> items = new ArrayList<>();
    /**
     * Item value of the current choice, compared with OptionButtonItem.value rather than with a
     * grid position.
     */
    private int selectedIndex = 0;
    private OnPopItemClickListener mChangeListner;

    /**
     * Inflates a fresh row on every getView call without reusing convertView, and marks the row's
     * tagged container selected when the item's value equals this adapter's selectedIndex.
     */
    public class OptionAdapter extends CommonAdapter<OptionButton.OptionButtonItem> {
        public int selectedIndex = 0;

        public OptionAdapter(Context context, List<OptionButton.OptionButtonItem> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionButton.OptionButtonItem popItem = (OptionButton.OptionButtonItem) getItem(position);
            final View view = View.inflate(mContext, Res.layout.agc_asv_pop_list_item, null);
            View ll = view.findViewWithTag("agc_tv");
            ll.setSelected(popItem.value == this.selectedIndex);
            ImageView iv = ll.findViewWithTag("agc_option_iv");
            // Icons are looked up by drawable name in the app's own package; a name with no match
            // gives resource id 0.
            iv.setImageResource(mContext.getResources().getIdentifier(popItem.icon, "drawable", mContext.getPackageName()));
            TextView tv = ll.findViewWithTag("agc_option_tv");
            tv.setText(popItem.title);
            return view;
        }
    }

    public OptionWindow(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = LayoutInflater.from(context).inflate(Res.layout.agc_wb_pop_window, null, false);
        GridView listView = view.findViewWithTag("agc_list_view");

        // The adapter starts on the still-empty items list; setItems later hands one shared list
        // to both window and adapter.
        adapter = new OptionAdapter(context, items);
        adapter.selectedIndex = selectedIndex;
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the window's list, which setItems keeps as the same object as
                // the adapter's, so the tapped row and the item agree.
                OptionButton.OptionButtonItem item = items.get(position);
                // Tapping the item that is already selected changes nothing and leaves the window
                // open.
                if (item.value != selectedIndex) {
                    OptionButton.vibrate(view.getContext());
                    selectedIndex = item.value;
                    adapter.selectedIndex = selectedIndex;
                    adapter.notifyDataSetChanged();
                    if (mChangeListner != null) {
                        mChangeListner.onClickPopItem(selectedIndex);
                    }
                    // Closing comes after the listener has the new value; dismiss then sends
                    // onDismiss as well.
                    dismiss();
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Fires for every item, selected or not, and leaves selectedIndex unchanged.
                OptionButton.vibrate(view.getContext());
                OptionButton.OptionButtonItem item = items.get(position);
                if (mChangeListner != null) {
                    mChangeListner.onLongClickPopItem(item.value);
                }
                dismiss();
                // Consumed, so the release does not also click.
                return true;
            }
        });

        // showButtons finds the buttons through getContentView, so it only works once this has
        // run.
        setContentView(view);

        Button setbtn = view.findViewWithTag("agc_quick_settings_btn");
        setbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangeListner.onClickAccessoryButton();
            }
        });

        Button loadbtn = view.findViewWithTag("agc_config_load_btn");
        loadbtn.setOnClickListener(new ConfigLoader(context));
    }

    static public void hide() {
        if (sharedWindow != null) {
            sharedWindow.dismiss();
            sharedWindow = null;
        }
    }

    static public void showUp(View anchor, List<OptionButton.OptionButtonItem> items,
                              boolean showQuickSettings, int selectedIndex,
                              OnPopItemClickListener listner) {
        // Closing the old window first lets it report onDismiss to its own listener before the
        // field is replaced.
        hide();

        sharedWindow = new OptionWindow(anchor.getContext());
        sharedWindow.setOnPopItemClickListener(listner);
        sharedWindow.showButtons(showQuickSettings);
        sharedWindow.selectedIndex = selectedIndex;
        sharedWindow.setItems(items, selectedIndex);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        PopupWindow win = sharedWindow;
        Log.d("loc 1", location[1]);
        Log.d("loc 2", ((int) (Resources.getSystem().getDisplayMetrics().heightPixels / 2)));
        // The split is half the height from the system display metrics. On a 2000-pixel screen, an
        // anchor top at y 1400 puts the popup's top at 1400 minus the anchor height minus 54 dp. A
        // top at 300 puts it at 300 plus the anchor height plus 24 dp, and x is always the
        // anchor's left edge.
        if (location[1] > ((int) (Resources.getSystem().getDisplayMetrics().heightPixels / 2))) {
            win.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
                    location[1] - anchor.getHeight() - AgcUtil.dp2px(anchor.getContext(), 54)); // anchor in lower half: show above it
        } else {
            win.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
                    location[1] + anchor.getHeight() + AgcUtil.dp2px(anchor.getContext(), 24)); // anchor in upper half: show below it
        }
    }

    /**
     * Every close path calls the listener first: item click, long press, hide and outside touch.
     * A window that is already closed is not closed, nor reported, again.
     */
    @Override
    public void dismiss() {
        if (null != mChangeListner && isShowing()) {
            mChangeListner.onDismiss();
        }
        super.dismiss();
    }

    public void setItems(List<OptionButton.OptionButtonItem> items, int sel) {
        // Window and adapter point at this one list object, keeping click positions and drawn rows
        // aligned.
        this.items = items;
        this.selectedIndex = sel;
        if (adapter != null) {
            adapter.mList = items;
            adapter.selectedIndex = sel;
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnPopItemClickListener(OnPopItemClickListener listner) {
        mChangeListner = listner;
    }

    /**
     * Both buttons switch together; GONE also removes the space they take in the layout.
     */
    public void showButtons(boolean isShow) {
        View setbtn = getContentView().findViewWithTag("agc_quick_settings_btn");
        setbtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        View loadbtn = getContentView().findViewWithTag("agc_config_load_btn");
        loadbtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
