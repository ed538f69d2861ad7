/*
 * Shows a bottom dialog with one slider row per stored tuning key, sliding it up on show and down
 * before the real dismiss. setContentView(int) loads each key's saved number through SpUtils into
 * the parallel key and value lists and gives both lists to MyAdapter, whose rows write finished
 * drags back into that same value list. Save writes every value back as a string and then calls
 * the listener's onSave, while cancel and outside taps only dismiss. showDialog keeps one shared
 * instance in mShadowPopup, and dismiss clears it so the next call builds a fresh dialog.
 */
package com.lanlaren.asv;

import agc.Agc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanlaren.Log;
import com.lanlaren.R;
import com.lanlaren.Res;
import com.lanlaren.util.SpUtils;
import com.lanlaren.widget.CenterSeekBar;
import com.lanlaren.widget.recyclerview.AgcRecyclerView;
import com.lanlaren.widget.recyclerview.AgcRecyclerView.LinearLayoutManager;

import java.util.ArrayList;

/**
 * 底部弹窗
 */
public class AgcSeekbarDialog extends Dialog {

    /**
     * Length in milliseconds of both the show and the dismiss animation.
     */
    private static final int mAnimationDuration = 200;
    /**
     * The single dialog that showDialog reuses; dismiss sets it to null, so a closed dialog is not
     * shown again.
     */
    private static AgcSeekbarDialog mShadowPopup = null;
    private View mContentView;
    /**
     * True only while the dismiss animation runs, so dismiss calls during it are ignored; the show
     * animation does not set it.
     */
    private boolean mIsAnimating = false;
    private OnBottomSheetShowListener mOnBottomSheetShowListener;

    public AgcRecyclerView listview;
    /**
     * Parallel lists: key.get(i) is the storage key of row i and value.get(i) is its Double;
     * myAdapter holds these same list objects, so slider changes land directly in value.
     */
    public ArrayList key = new ArrayList();
    public ArrayList value = new ArrayList();
    public MyAdapter myAdapter = new MyAdapter(key, value);


    public AgcSeekbarDialog(Context context) {
        super(context, R.style.AppTheme_BottomSheet);
    }

    /**
     * Slides the content down by its own height (Y from 0 to 1 of itself) while fading from opaque
     * to clear over 200 ms; fillAfter keeps the last frame, so the sheet stays hidden until the
     * real dismiss runs.
     */
    private void animateDown() {
        if (mContentView == null)
            return;
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0F);
        AnimationSet set = new AnimationSet(true);

        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // The real dismiss is posted to the view's queue rather than run inside the
                // animation callback, and any exception it throws is ignored.
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AgcSeekbarDialog.super.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
        mContentView.startAnimation(set);
    }

    /**
     * Mirror of animateDown: starts one full own height below its place and fully transparent, and
     * ends in place and opaque; without mContentView nothing animates.
     */
    private void animateUp() {
        if (mContentView == null)
            return;
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF, 0F);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0F, 1F);
        AnimationSet set = new AnimationSet(true);

        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        set.setFillAfter(true);
        mContentView.startAnimation(set);
    }

    /**
     * Appends one number per key, reading the string saved for it with "0.0" as default, so a key
     * never saved gets 0.0; a saved string that is not a number makes Double.parseDouble throw
     * NumberFormatException. The lists are not cleared first.
     */
    private void initData() {
        key.add("lib_sharpness_a_key");
        key.add("lib_sharpness_b_key");
        key.add("lib_chroma_a_key");
        key.add("lib_chroma_b_key");
        key.add("lib_denoise_key");
        key.add("lib_spatial_a_key");
        key.add("lib_spatial_b_key");
        key.add("lib_luma_a_key");
        key.add("lib_luma_b_key");
        key.add("lib_temporal_a_key");
        key.add("lib_temporal_b_key");
        key.add("lib_temporal_b_key");
        key.add("lib_temporal_b_key");

        for (int i = 0; i < key.size(); i++) {
            SpUtils spUtils = SpUtils.getInstace(getContext());
            String status = spUtils.getString((String) key.get(i), "0.0");
            double d = Double.parseDouble(status);
            value.add(Double.valueOf(d));
        }
    }
    

    @Override
    public void dismiss() {
        // Ignored once the slide-down has started, so the animation is not restarted and
        // super.dismiss is not posted twice.
        if (mIsAnimating)
            return;
        animateDown();
        // Cleared at once, before the animation ends, so a showDialog during the slide-down
        // creates a new dialog.
        mShadowPopup = null;
    }

    public static void showDialog(Context context) {
        // a dialog of a screen that is gone is not reused
        if (mShadowPopup == null || mShadowPopup.getOwnerActivity() != context) {
            mShadowPopup = new AgcSeekbarDialog(context);
            // The listener is a no-op, so onSave has no effect for dialogs opened this way.
            mShadowPopup.setmOnBottomSheetShowListener(() -> {});
        }
        if (!mShadowPopup.isShowing()) {
            mShadowPopup.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the decor padding and setting the width and bottom gravity lets the sheet sit
        // flush on the bottom edge.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The width is the shorter screen side, e.g. 1080 on a 1080 by 2340 screen in either
        // orientation, so the sheet keeps its portrait width in landscape.
        attributes.width = Math.min(DisplayHelper.getScreenWidth(getContext()), DisplayHelper.getScreenHeight(getContext()));
        getWindow().setAttributes(attributes);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1F;
        // A dimAmount of 0 leaves the screen behind the sheet undimmed.
        layoutParams.dimAmount = 0f;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        // Goes through the overridden setContentView(int), which inflates the layout, loads the
        // data and wires the buttons.
        setContentView(Res.layout.agc_seekbar_dialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating here, instead of leaving it to super, keeps a reference in mContentView; both
        // animations need it and return without animating when it is null.
        mContentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(mContentView);
        initData();

        //设置配置的recyclerview的布局(Linearlayout)
        listview = findViewById(Res.id.rv_list);
        listview.setLayoutManager(new LinearLayoutManager(getContext()));

        listview.setAdapter(myAdapter);
        // setData hands over the same two lists again and calls notifyDataSetChanged, so the rows
        // draw the values just loaded.
        myAdapter.setData(key, value);

        View cancel = findViewById(Res.id.agc_cancel);
        View save = findViewById(Res.id.agc_save);

        cancel.setOnClickListener((view) -> {
            dismiss();
        });

        save.setOnClickListener((view) -> {
            // the sliders' values are stored only here; cancel leaves the stored ones
            for (int i = 0; i < key.size(); i++) {
                // Each Double is saved in its string form, e.g. 1.5 becomes "1.5", which initData
                // parses back on the next open.
                SpUtils.getInstace(getContext()).save((String) key.get(i), "" + value.get(i));
            }
            dismiss();

            if (mOnBottomSheetShowListener != null) {
                mOnBottomSheetShowListener.onSave();
            }
        });
    }

    @Override
    public void setContentView(View view) {
        // The View overloads also record the view, so the animations can run on it.
        mContentView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentView = view;
        super.setContentView(view, params);
    }

    public void setmOnBottomSheetShowListener(OnBottomSheetShowListener mOnBottomSheetShowListener) {
        this.mOnBottomSheetShowListener = mOnBottomSheetShowListener;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, which on the first show calls onCreate and so sets mContentView
        // for the animation.
        animateUp();
    }

    public interface OnBottomSheetShowListener {
        void onSave();
    }

    /**
     * Binds one CenterSeekBar row per key; the lists it holds are the dialog's own key and value
     * lists, so a finished drag is written straight into what Save stores.
     */
    public class MyAdapter extends AgcRecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * Rows at these positions get the setProgress arguments (2, 0); every other row gets (3,
         * -3).
         */
        public int[] scope02 = {0, 2, 5, 7, 9};

        private ArrayList<String> nameList;
        private ArrayList<Double> valueList;

        public MyAdapter(ArrayList<String> nameList, ArrayList<Double> valueList) {
            this.nameList = nameList;
            this.valueList = valueList;
        }

        /**
         * Each row reports its own position as its view type, so no two rows share a type.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //设置recyclerview的Item布局内容
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agc_seekbar_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A stored -0.0 compares equal to 0.00 here and is bound as plain 0.0; any other value
            // is passed on unchanged.
            if (valueList.get(position) == 0.00) {
                holder.bind(0.00, position);
            } else {
                holder.bind(valueList.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return nameList.size();
        }


        public void setData(ArrayList<String> nameList, ArrayList<Double> valueList) {
            this.nameList = nameList;
            this.valueList = valueList;
            notifyDataSetChanged();
        }


        public class ViewHolder extends AgcRecyclerView.ViewHolder {

            private CenterSeekBar centerSeekBar;
            private TextView tvValue, tvValueHint, tvThumb;
            private int initLeft;

            public ViewHolder(@NonNull View view) {
                super(view);
                centerSeekBar = view.findViewById(R.id.agc_csb);
                tvValue = view.findViewById(R.id.tv_value);
                tvThumb = view.findViewById(R.id.tv_thumb_hint);
                tvValueHint = view.findViewById(R.id.tv_value_hint);
            }

            public void bind(double value, int position) {
                // Example: position 5 is listed in scope02 and takes setProgress(value, 2, 0);
                // position 4 is not and takes setProgress(value, 3, -3).
                boolean equal_zero = false;
                for (int i = 0; i < scope02.length; i++) {
                    if (scope02[i] == position) {
                        equal_zero = true;
                    }
                }

                if (equal_zero) { //scope = 2
                    centerSeekBar.setProgress(value, 2, 0);
                } else { //scope = 3
                    centerSeekBar.setProgress(value, 3, -3);
                }
                // Each bind sets a new listener that captures this row's position and uses it to
                // pick the name and the value slot.
                tvValueHint.setText(nameList.get(position));
                // 设置监听
                centerSeekBar.setOnSeekBarChangeListener(new CenterSeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(CenterSeekBar seekBar, double progress, boolean fromUser) {
                        //根据progress的值，来显示实际精度
                        float correct = Agc.patchValueCorrect(nameList.get(position), (float) seekBar.getProgress());
                        // The labels show the value after Agc.patchValueCorrect adjusts it for
                        // this row's name, not the raw progress.
                        tvValue.setText("" + correct);
                        int right = seekBar.getMThumb().getBounds().right;
                        int abs = Math.abs(seekBar.getLeft());
                        // The thumb's right edge in the bar's drawing space, minus the absolute
                        // left offset of the bar.
                        int newX = (right - abs);
                        Log.d("newX", "newX--->" + right + "-->" + abs + "---->" + right +"-->"+ seekBar.getMThumb().getBounds().left + "---->" + (newX - (seekBar.getMThumb().getBounds().right - seekBar.getMThumb().getBounds().left) * 0.5));
                        int newY = tvThumb.getTop();
                        tvThumb.setText("" + correct);
                        // Centers the label over the thumb by taking half the thumb width and half
                        // the label width off newX; e.g. right 300, left -20, a thumb 40 wide and
                        // a label 60 wide give 280 - 20 - 30 = 230.
                        tvThumb.setX((float) ((float) newX - (float) ((seekBar.getMThumb().getBounds().right - seekBar.getMThumb().getBounds().left) * 0.5) - (tvThumb.getWidth() * 0.5)));
                        tvThumb.setY(newY);
                        Log.d("tvThumb--x", "x:" + tvThumb.getX() + "----y:" + tvThumb.getY());
                    }

                    @Override
                    public void onStartTrackingTouch(CenterSeekBar seekBar) {
                        // While dragging, only the floating thumb label is visible.
                        tvValue.setVisibility(View.INVISIBLE);
                        tvValueHint.setVisibility(View.INVISIBLE);
                        tvThumb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onStopTrackingTouch(CenterSeekBar seekBar) {
                        tvValue.setVisibility(View.VISIBLE);
                        tvValueHint.setVisibility(View.VISIBLE);
                        tvThumb.setVisibility(View.INVISIBLE);
                        // The value goes into the shared list only when the drag ends, so Save
                        // keeps the position where the finger was lifted.
                        valueList.set(position, seekBar.getProgress());
                    }
                });

            }
        }
    }
}
