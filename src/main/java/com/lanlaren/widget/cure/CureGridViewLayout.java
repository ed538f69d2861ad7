/*
 * Edits one curve value string with a CureGridView and stores it in preferences, in one of two
 * modes. In SWITCH mode there is no save key: tone and gamma tabs switch between two keys in the
 * aux profile preferences, each tab has presets parsed from Agc.curveList, and the chosen tab and
 * preset index are remembered. In SINGLE mode, set by a save_key XML attribute or by setSaveKey,
 * the tabs are hidden and one key is edited in the plain preferences. mCureType picks the store
 * used by getStringValue and setMenuValue, so it must be set before either runs.
 */
package com.lanlaren.widget.cure;

import agc.Agc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Utils.Pref;
import com.lanlaren.Log;
import com.lanlaren.R;
import com.lanlaren.Res;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CureGridViewLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Remembers the last chosen tab: onTitleClick writes 0 for tone and 1 for gamma.
     */
    public static final String pref_title_index = "pref_title_index";
    /**
     * Keys of the stored preset index for each tab, kept in the aux profile preferences.
     */
    public static final String pref_cure_tone_pre_key = "lib_tone_key";
    public static final String pref_cure_gamma_pre_key = "lib_gamma_key";
    /**
     * Keys of the edited curve values in SWITCH mode, one per tab.
     */
    public static final String pref_cure_tone_value_key = "lib_pref_tone_custom_key";
    public static final String pref_cure_gamma_value_key = "lib_pref_gamma_custom_key";
    private final TextView mTvTone;
    private final TextView mTvGamma;
    private final CureGridView mCureGridView;
    private final View mLltTitle;
    private final TextView mTvTitle;
    private TextView mTvCurePre;
    private String[] lib_gamma_entries;
    private String[] lib_tone_entries;
    private List<CurePerModel> gammaList;
    private List<CurePerModel> toneList;
    /**
     * Preset applied to the grid; null when the selected tab has no presets.
     */
    private CurePerModel curePerModel;
    private View.OnClickListener mOnCloseClickListener;
    private CureType mCureType = CureType.SWITCH;
    /**
     * Key the grid value is read from and written to; in SWITCH mode it follows the selected tab.
     */
    private String saveKey;
    private OnCureDoneListener mOnDoneClickListener;
    private AlertDialog alertDialog;

    public CureGridViewLayout(Context context) {
        this(context, null);
    }

    public CureGridViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Settles the mode before anything reads or writes a value, because the mode picks the
     * preference store. Then it shows the stored value of the active key and wires the reset and
     * done buttons.
     */
    public CureGridViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(Res.layout.agc_cure_dialog, this);

        mTvTitle = rootView.findViewById(Res.id.tv_title);
        mLltTitle = rootView.findViewById(Res.id.llt_title);
        mTvTone = rootView.findViewById(Res.id.tv_tone);
        mTvTone.setOnClickListener(this);
        mTvGamma = rootView.findViewById(Res.id.tv_gamma);
        mTvGamma.setOnClickListener(this);
        rootView.findViewById(Res.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseClickListener != null) {
                    mOnCloseClickListener.onClick(v);
                }
            }
        });

        mCureGridView = rootView.findViewById(Res.id.cure_grid_view);

        // Inflated from XML with a save_key, the layout edits that single key.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CureGridViewLayout);
            saveKey = typedArray.getString(R.styleable.CureGridViewLayout_save_key);
            typedArray.recycle();
            Log.d("CureGridViewLayout_save_key " + saveKey);
            if (saveKey != null) mCureType = CureType.SINGLE;
        }

        // Without a save key the layout switches between the tone and gamma curves
        if (saveKey == null) {
            // Preset names go by position; initPreList names any curve past the end of the array
            // by its index.
            lib_gamma_entries = getResources().getStringArray(Res.getArrayID("lib_gamma_entries"));
            lib_tone_entries = getResources().getStringArray(Res.getArrayID("lib_tone_entries"));

            gammaList = initPreList("gamma", lib_gamma_entries);
            toneList = initPreList("tone", lib_tone_entries);

            // Placeholder only: initCurePerModel below replaces it with the stored preset of the
            // selected tab.
            if (!gammaList.isEmpty())
                curePerModel = gammaList.get(0);
            // The preset label is shown and wired only in this mode, so mTvCurePre stays null in
            // SINGLE mode.
            mTvCurePre = findViewById(Res.id.tv_cure_pre);
            mTvCurePre.setVisibility(VISIBLE);
            mTvCurePre.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPerListDialog();
                }
            });

            Log.d("gammaList = " + gammaList.size());
            Log.d("toneList = " + toneList.size());

            // saveKey and the tab selection must be set here, because initCurePerModel reads both.
            // A stored 0 opens the tone tab and any other value opens gamma.
            int titleIndex = Pref.getIntValue(pref_title_index, 0);
            if (titleIndex == 0) {
                saveKey = pref_cure_tone_value_key;
                mTvTone.setSelected(true);
            } else {
                saveKey = pref_cure_gamma_value_key;
                mTvGamma.setSelected(true);
            }
            initCurePerModel();
        }
        // Runs after the mode is final, so the tab row or the plain title matches it.
        changeTitle();


        // In SWITCH mode initCurePerModel has already loaded this value, so this call loads it a
        // second time.
        mCureGridView.setCureValue(getStringValue(saveKey));

        rootView.findViewById(Res.id.agc_color_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCureGridView.reset();
            }
        });
        // Done writes the grid value under the current key and reports it; the layout itself stays
        // open.
        rootView.findViewById(Res.id.agc_color_mix_tv_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String cureValue = mCureGridView.getCureValue();
                setMenuValue(saveKey, cureValue);
                Log.d("cureValue:" + cureValue);
                Log.d("selected:", mCureGridView.getCurePerModel() == null ? null : mCureGridView.getCurePerModel().array);
                if (mOnDoneClickListener != null) {
                    mOnDoneClickListener.onDone(new CureValue(saveKey, cureValue));
                }
            }
        });
    }

    /**
     * SWITCH shows the tab row and hides the single title, and SINGLE does the reverse.
     */
    private void changeTitle() {
        mLltTitle.setVisibility(mCureType == CureType.SWITCH ? VISIBLE : GONE);
        mTvTitle.setVisibility(mCureType == CureType.SWITCH ? GONE : VISIBLE);
    }

    /**
     * Reads from the same store that setMenuValue writes to: aux profile preferences in SWITCH
     * mode, plain preferences in SINGLE mode.
     */
    private String getStringValue(String saveKey) {
        return mCureType == CureType.SWITCH ?
                Pref.getAuxProfilePrefStringValue(saveKey) :
                Pref.getStringValue(saveKey);
    }

    /**
     * Restores the stored preset index for the selected tab, clamped to the last entry: a stored 7
     * with five presets gives index 4. A tab without presets (none listed, or unparsable) has none.
     */
    private void initCurePerModel() {
        // The gamma tab's selection state chooses both the index key and the preset list, so the
        // two always belong to the same tab.
        int curPre = Pref.getAuxProfilePrefIntValue(mTvGamma.isSelected() ?
                pref_cure_gamma_pre_key : pref_cure_tone_pre_key, 0);
        List<CurePerModel> presets = mTvGamma.isSelected() ? gammaList : toneList;
        curePerModel = presets.isEmpty() ? null : presets.get(Math.min(presets.size() - 1, curPre));
        mCureGridView.setCureValue(getStringValue(saveKey));
        mCureGridView.setCurePerModel(curePerModel);
        // mTvCurePre exists only in SWITCH mode, so this method must only run in that mode.
        mTvCurePre.setText(curePerModel == null ? "" : curePerModel.name);
    }

    /**
     * Parses Agc.curveList(tag) as a JSON array of number arrays, one preset per inner array. With
     * three curves and two names the presets are names[0], names[1] and "2". Any parse error ends
     * the loop and returns the presets read so far, which may be an empty list.
     */
    private List<CurePerModel> initPreList(String tag, String[] names) {
        List<CurePerModel> list = new ArrayList<>();
        try {
            JSONArray tone_pre_array = new JSONArray(Agc.curveList(tag));
            for (int i = 0; i < tone_pre_array.length(); i++) {
                JSONArray array = tone_pre_array.getJSONArray(i);
                List<Double> arrayList = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    arrayList.add(array.getDouble(j));
                }
                if (names == null || i >= names.length) {
                    list.add(new CurePerModel(String.valueOf(i), arrayList));
                } else {
                    list.add(new CurePerModel(names[i], arrayList));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads a raw resource line by line into one string and parses a JSON array of objects, each
     * with a name and a number array. A missing resource gives an empty list. An object without
     * "array" throws inside the try, which ends parsing with the entries read so far.
     */
    private List<CurePerModel> initRAWPreList(String key) {
        InputStream tone_pre_json = Res.openRawRes(key);
        List<CurePerModel> list = new ArrayList<>();
        if (tone_pre_json != null) {
            StringBuffer stringBuffer = new StringBuffer();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(tone_pre_json));
            String str;
            try {
                while ((str = bufferedReader.readLine()) != null) {
                    stringBuffer.append(str);
                }
                Log.d("gamma:" + stringBuffer);
                JSONArray tone_pre_array = new JSONArray(stringBuffer.toString());
                for (int i = 0; i < tone_pre_array.length(); i++) {
                    JSONObject object = tone_pre_array.getJSONObject(i);
                    String name = object.optString("name");
                    JSONArray array = object.optJSONArray("array");
                    List<Double> arrayList = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        arrayList.add(array.getDouble(j));
                    }
                    list.add(new CurePerModel(name, arrayList));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * The old tab's grid value is saved under its key before saveKey moves, so switching tabs
     * keeps unsaved edits. Then the new tab's index is stored and its preset and value are loaded.
     */
    private void onTitleClick(View view) {
        mTvTone.setSelected(false);
        mTvGamma.setSelected(false);
        view.setSelected(true);
        if (saveKey != null)
            setMenuValue(saveKey, mCureGridView.getCureValue());

        if (view.getId() == Res.id.tv_tone) {
            saveKey = pref_cure_tone_value_key;
            Pref.setMenuValue(pref_title_index, 0);
        } else {
            saveKey = pref_cure_gamma_value_key;
            Pref.setMenuValue(pref_title_index, 1);

        }
        initCurePerModel();
    }


    /**
     * Writes to the same store that getStringValue reads from, chosen by the mode.
     */
    private void setMenuValue(String saveKey, String cureValue) {
        if (mCureType == CureType.SWITCH) {
            Pref.setAuxProfilePrefValue(saveKey, cureValue);
        } else {
            Pref.setMenuValue(saveKey, cureValue);
        }
    }


    /**
     * Only the tone and gamma tabs register this listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == Res.id.tv_tone || view.getId() == Res.id.tv_gamma)
            onTitleClick(view);
    }

    /**
     * Lists the current tab's preset names and marks the stored index. Picking a row puts that
     * preset on the grid and the label, stores the choice under the tab's key, and closes the
     * dialog.
     */
    private void showPerListDialog() {
        List<CurePerModel> perModels = mTvTone.isSelected() ? toneList : gammaList;
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < perModels.size(); i++) {
            strings.add(perModels.get(i).name);
        }
        int selected = Pref.getAuxProfilePrefIntValue(mTvGamma.isSelected() ?
                pref_cure_gamma_pre_key : pref_cure_tone_pre_key, 0);

        StringListAdapter adapter = new StringListAdapter(getContext(), strings, selected);
        adapter.setOnStringItemClick(new OnStringItemClick() {
            @Override
            public void onStringItemClick(int position, String str) {
                mTvCurePre.setText(perModels.get(position).name);
                mCureGridView.setCurePerModel(perModels.get(position));
                if (position == 0) {
                    Pref.setAuxProfilePrefValue(mTvGamma.isSelected() ? pref_cure_gamma_pre_key :
                            pref_cure_tone_pre_key, "Off (as in library)");
                } else {
                    Pref.setAuxProfilePrefIntValue(mTvGamma.isSelected() ? pref_cure_gamma_pre_key :
                            pref_cure_tone_pre_key, position);
                }

                // alertDialog is assigned before show, and rows can only be clicked after it is
                // shown, so it is not null here.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        View view = LayoutInflater.from(getContext()).inflate(Res.getLayoutID("agc_layout_list_dialog"), null);
        ListView listView = view.findViewById(Res.getIdID("listView"));
        listView.setAdapter(adapter);
        // Scrolls the list so the stored preset is visible.
        listView.setSelection(selected);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), Res.style.dialog_style);
        alertDialog = builder.setView(view).create();
        alertDialog.show();
    }

    /**
     * Switches to SINGLE mode after construction and loads the key from the plain preferences. The
     * preset lists and tab selection are left unchanged.
     */
    public void setSaveKey(String saveKey) {
        this.saveKey = saveKey;
        mCureType = CureType.SINGLE;
        changeTitle();
        mCureGridView.setCureValue(getStringValue(saveKey));
    }

    public void setOnCloseClickListener(OnClickListener mOnCloseClickListener) {
        this.mOnCloseClickListener = mOnCloseClickListener;
    }

    public void setOnDoneClickListener(OnCureDoneListener mOnDoneClickListener) {
        this.mOnDoneClickListener = mOnDoneClickListener;
    }

    /**
     * Saves on every finished grid edit. The callback reads saveKey when it runs, so a later tab
     * switch changes the key it writes to.
     */
    public void openActionUpToSave(OnCureDoneListener onCureDoneListener) {
        mCureGridView.setOnCureListener(new CureGridView.OnCureListener() {
            @Override
            public void onDone(String cureValue) {
                setMenuValue(saveKey, cureValue);
                if (onCureDoneListener != null) {
                    onCureDoneListener.onDone(new CureValue(saveKey, cureValue));
                }
            }
        });
    }

    /**
     * Key and value pair that both done paths pass to listeners.
     */
    public class CureValue {

        public String key;
        public String value;

        public CureValue(String saveKey, String cureValue) {
            key = saveKey;
            value = cureValue;
        }
    }

    public interface OnCureDoneListener {
        void onDone(CureValue cureValue);
    }
}
