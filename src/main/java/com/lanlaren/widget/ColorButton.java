/*
 * A toggle option button that turns a custom color transform on or off and edits nine text values
 * held in the auxiliary profile preferences. Its selected index mirrors the integer read by
 * isCustom. A popup click re-syncs the base button from that value and opens a dialog. In the
 * dialog, the title switch writes the preference and the nested Adapter shows the nine items in a
 * grid, copying every keystroke into the shared Item objects. OK saves each item with a non-null
 * value, and the neutral button drops pending values so the rows show the stored text again.
 */
package com.lanlaren.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.Utils.Pref;
import com.lanlaren.Res;
import com.lanlaren.Toast;
import com.lanlaren.asv.CommonAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorButton extends OptionButton {
    /**
     * Nine entries, each holding a preference key, a title and a default used only as a hint. The
     * list lives as long as the button, so a pending value left by Cancel is shown again the next
     * time the dialog opens.
     */
    private List<Adapter.Item> inputs = new ArrayList<>(Arrays.asList(
            new Adapter.Item("lib_rr_key", Res.getString("_rr_title"), Res.getString("_rr_default")),
            new Adapter.Item("lib_rg_key", Res.getString("_rg_title"), Res.getString("_rg_default")),
            new Adapter.Item("lib_rb_key", Res.getString("_rb_title"), Res.getString("_rb_default")),

            new Adapter.Item("lib_gr_key", Res.getString("_gr_title"), Res.getString("_gr_default")),
            new Adapter.Item("lib_gg_key", Res.getString("_gg_title"), Res.getString("_gg_default")),
            new Adapter.Item("lib_gb_key", Res.getString("_gb_title"), Res.getString("_gb_default")),

            new Adapter.Item("lib_br_key", Res.getString("_br_title"), Res.getString("_br_default")),
            new Adapter.Item("lib_bg_key", Res.getString("_bg_title"), Res.getString("_bg_default")),
            new Adapter.Item("lib_bb_key", Res.getString("_bb_title"), Res.getString("_bb_default"))
    ));

    /**
     * The same stored integer serves as the on/off flag and as selectedIndex; any value above zero
     * counts as enabled.
     */
    private int isCustom() {
        return Pref.getAuxProfilePrefIntValue("lib_enable_cct_key");
    }

    private void showDialog(Context context) {
        // The title view holds the dialog's title text and the enable switch.
        View title = LayoutInflater.from(context).inflate(Res.layout.agc_input_dialog_title, null);
        {
            TextView textView = title.findViewById(Res.getIdID("tv_title"));
            if (textView != null) textView.setText(Res.getString("color_transform_title"));

            // Either view may be absent from the layout; a missing one is skipped.
            Switch swEnable = title.findViewById(Res.getIdID("sw_enable"));
            if (swEnable != null) {
                boolean checked = isCustom() > 0;
                swEnable.setChecked(checked);
                swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        Pref.setAuxProfilePrefIntValue("lib_enable_cct_key", b ? 1 : 0);
                        // The preference is re-read after the write so the button shows the saved
                        // state. ColorButton.super skips this class's override, which would open a
                        // second dialog.
                        ColorButton.super.onClickPopItem(isCustom());//update
                    }
                });
            }
        }
        View view = LayoutInflater.from(context).inflate(Res.layout.agc_input_dialog, null);
        GridView lv = view.findViewWithTag("agc_list_view");
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(Res.getString("color_transform_title"))
                .setCustomTitle(title).setView(view).setCancelable(true).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Items never edited still hold null and keep their stored preference. A
                        // field erased to empty text holds "", which is not null, so an empty
                        // string is saved.
                        for (Adapter.Item s : inputs) {
                            if (s.value != null) {
                                Pref.setAuxProfilePrefValue(s.key, s.value);
                            }
                        }
                        com.lanlaren.Toast.show("I", Res.getString("config_successfully"));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton(Res.getStringID("clear"), null)
                .create();
        // The adapter is built after create() because each row needs the dialog to clear the
        // keyboard flag when a field gains focus.
        Adapter adapter = new Adapter(context, inputs, dialog);
        lv.setAdapter(adapter);
        dialog.show();
        // AlertDialog can block the soft keyboard when its content view is not itself an editor.
        // Clearing FLAG_ALT_FOCUSABLE_IM after show() lets the grid's EditTexts raise it.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // getButton only returns the button once the dialog is shown. Setting the listener here
        // replaces the default one, so Clear does not dismiss the dialog.
        Button button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Adapter.Item s : inputs) {
                    // Only pending edits are dropped; the stored preferences stay as they are. The
                    // rebuilt rows then load their stored text.
                    s.value = null;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public ColorButton(Context context) {
        super(context);
        init(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public void init(Context mContext) {
        // Index 0 is off and index 1 is on; both use the same icon name.
        this.items = new ArrayList<>(Arrays.asList(
                new OptionButtonItem("color_filter_grgb", "Disable", 0, Color.WHITE),//关闭
                new OptionButtonItem("color_filter_grgb", "Enable", 1, Color.WHITE)//开启
        ));
        // selectedIndex is read from the stored flag before super.init, which runs last so it sees
        // both items and the index.
        this.selectedIndex = isCustom();
        setChecked(selectedIndex > 0);
        // When the menu preference is not positive the button is hidden, but it is still fully
        // initialized.
        boolean showCCTButton = Pref.MenuValue("pref_show_cct_button_key") > 0;
        if (!showCCTButton) {
            this.setVisibility(GONE);
        }
        super.init(mContext);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
    }

    @Override
    public void onClickPopItem(int id) {
        // The picked id is ignored. The button is re-synced from the stored flag, so choosing a
        // popup item does not change the enable state; only the dialog switch does.
        super.onClickPopItem(isCustom());
        showDialog(getContext());
    }

    public static class Adapter extends CommonAdapter<Adapter.Item> {
        /**
         * Field initializers run after the super constructor returns, so mContext is read here as
         * CommonAdapter left it.
         */
        public InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        public AlertDialog dialog;

        public Adapter(Context context, List<Item> items, AlertDialog dialog) {
            super(context, items);
            this.dialog = dialog;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item info = getItem(position);
            // convertView is not reused. Every call inflates a fresh row, so each row's text comes
            // from the Item state on every refresh.
            View v = View.inflate(mContext, Res.layout.agc_input_dialog_item, null);
            TextView inputText = v.findViewById(Res.getIdID("input_label"));
            if (inputText != null) inputText.setText(info.title);

            final EditText inputValue = v.findViewById(Res.getIdID("input_text"));
            if (inputValue != null) {
                // The default is shown only as a hint and is saved only if the user types it.
                inputValue.setHint(info.defaultValue);
                // The pending edit, else the stored text, is set before the watcher is added, so
                // loading it does not mark the item as edited.
                inputValue.setText(info.value != null ? info.value : Pref.getAuxProfilePrefStringValue(info.key));
                inputValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Log.d("xxxx-->onTextChanged", s.toString() + "enable:" + inputValue.isEnabled());
                        // Every change, including deletions, overwrites the item's pending value.
                        // That value is what OK later saves.
                        info.value = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // The post runs the check after focus handling settles and clears the keyboard
                // flag again each time a field gains focus.
                inputValue.setOnFocusChangeListener((v1, hasFocus) -> inputValue.post(() -> {
                    Log.d("xxxx-->onFocusChange", hasFocus + "enable:" + inputValue.isEnabled());
                    if (hasFocus) {
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }
                }));

            }
            return v;
        }


        /**
         * value stays null until the field text changes, and null marks "no pending edit".
         */
        public static class Item {
            public String key, title, value, defaultValue;

            public Item(String key, String title, String defaultValue) {
                this.key = key;
                this.title = title;
                this.defaultValue = defaultValue;
            }
        }
    }
}
