/*
 * A bottom sheet dialog for picking one of five shadow presets and changing its value. showDialog
 * keeps a single static instance; show slides the content up, and dismiss slides it down and only
 * then closes the window. The int setContentView builds everything: a tap on a preset selects it
 * in the adapter, loads it into the ruler and scrolls it to the centre; ruler changes are written
 * back through the adapter; dragging the seek bar swaps the value labels for a floating label that
 * follows the thumb. Cancel and save both dismiss, and save also calls the listener.
 */
package com.lanlaren.asv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlaren.Log;
import com.lanlaren.R;
import com.lanlaren.Res;
import com.lanlaren.widget.CenterSeekBar;

import java.util.ArrayList;
import java.util.List;

public class ShadowPopup extends Dialog {
    public LinearLayout linearLayout;
    public HorizontalListView listview;
    public CenterSeekBar centerSeekBar;
    public TextView tvValue;
    public TextView tvValueHint;
    public TextView tvThumb;
    /**
     * Read straight after inflation, before layout, and used as the base x for the floating label.
     */
    private int initLeft;
    /**
     * Set by the first global layout, and zero until then; used to centre items in the list.
     */
    private int listviewWidget;
    private View mContentView;
    private ShadowAdapter mShadowAdapter;
    private OnBottomSheetShowListener mOnBottomSheetShowListener;
    /**
     * The shared instance for showDialog. dismiss clears it, so the next call builds a new one.
     */
    private static ShadowPopup mShadowPopup;

    public ShadowPopup(Context context) {
        super(context, R.style.AppTheme_BottomSheet);
    }

    private static final int mAnimationDuration = 200;

    private void animateUp() {
        if (mContentView == null) {
            return;
        }
        // Moves up from one full own height below to the resting place while fading in, over 200
        // ms.
        TranslateAnimation mShowAction =  new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        AnimationSet set =new AnimationSet(true);
        set.addAnimation(mShowAction);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        // Keeps the end frame. For the hide animation this keeps the content invisible until the
        // window closes.
        set.setFillAfter(true);
        mContentView.startAnimation(set);
    }

    private void animateDown() {
        if (mContentView == null) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation alphaAnimation= new AlphaAnimation(1,0);
        AnimationSet set =new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // This flag makes dismiss ignore repeat calls while the hide animation runs.
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // The real close is posted to run after the animation callback returns, and any
                // exception it throws is swallowed.
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ShadowPopup.super.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentView.startAnimation(set);
    }

    /**
     * Builds the shared instance on first use, or anew for another screen, and shows it unless it
     * is already visible. The default save listener does nothing.
     */
    public static void showDialog(Context context) {
        // Builds a new instance when none exists or when the given context is not the current
        // one's owner activity.
        if (mShadowPopup == null || mShadowPopup.getOwnerActivity() != context) {
            mShadowPopup = new ShadowPopup(context);
            mShadowPopup.setmOnBottomSheetShowListener(new OnBottomSheetShowListener() {
                @Override
                public void onSave() {
                }
            });
        }
        // Skips show, and so its slide-in animation, when the sheet is already visible.
        if (!mShadowPopup.isShowing()){
            mShadowPopup.show();
        }
    }

    private boolean mIsAnimating = false;

    @Override
    public void dismiss() {
        if (mIsAnimating) {
            return;
        }
        // The window stays up until the hide animation ends, but the static reference is cleared
        // now, so a showDialog during the animation makes a new instance.
        animateDown();
        mShadowPopup = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Width is the smaller screen side: on a 1080x2340 screen it is 1080 in either
        // orientation, so in landscape the sheet keeps its portrait width.
        attributes.width =  DisplayHelper.getScreenWidth(getContext())<=DisplayHelper.getScreenHeight(getContext())?DisplayHelper.getScreenWidth(getContext()):DisplayHelper.getScreenHeight(getContext());
        getWindow().setAttributes(attributes);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        // Zero dim leaves the screen behind the sheet at full brightness.
        params.dimAmount = 0f;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        // Goes to the overridden int version below, which inflates the layout and wires every
        // control.
        setContentView(Res.layout.agc_dialog_layout);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Stores the inflated root in mContentView so the show and hide animations have a target.
        super.setContentView(mContentView= LayoutInflater.from(getContext()).inflate(layoutResID,null));
        listview = findViewById(Res.id.agc_list_view);
        linearLayout = findViewById(Res.id.ll_content);
        centerSeekBar = findViewById(Res.id.agc_csb);
        tvValue = findViewById(Res.id.tv_value);
        tvValueHint = findViewById(Res.id.tv_value_hint);
        tvThumb = findViewById(Res.id.tv_thumb_hint);
        initLeft = (int) tvThumb.getX();
        listview.setCanScroll(false);

        List<ShadowModel> mList = new ArrayList<>();
        mList.add(new ShadowModel(R.drawable.agc_shadow1, false, 30, 0, 100));
        mList.add(new ShadowModel(R.drawable.agc_shadow2, false, 5, -10, 10));
        mList.add(new ShadowModel(R.drawable.agc_shadow3, false, 10, 0, 20));
        mList.add(new ShadowModel(R.drawable.agc_shadow4, false, 30, 0, 50));
        mList.add(new ShadowModel(R.drawable.agc_shadow5, false, 30, 0, 80));
        mShadowAdapter = new ShadowAdapter(getContext(), mList);
        listview.setAdapter(mShadowAdapter);

        centerSeekBar.setOnSeekBarChangeListener(new CenterSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CenterSeekBar seekBar, double progress, boolean fromUser) {
                tvValue.setText(1.0f+"");
                // Thumb's right edge minus the seek bar's left edge.
                int right = seekBar.getMThumb().getBounds().right-seekBar.getLeft();
                int top=tvThumb.getTop();
                Log.d("onProgressChanged--progress" ,"progress:"+progress+"----right:"+seekBar.getMThumb().getBounds().right+"-----left"+seekBar.getMThumb().getBounds().left);
                tvThumb.setText(1.0f+"");
                // Centres the label over the thumb: with initLeft 0, thumb bounds 200..240 and bar
                // left 16, right is 224 and x is 224 - 20 = 204.
                tvThumb.setX((float) (initLeft+right-(seekBar.getMThumb().getBounds().right-seekBar.getMThumb().getBounds().left)*0.5));
                // Puts the label's y back to its laid-out top so it only moves sideways.
                tvThumb.setY(top);
                Log.d("tvThumb--x" ,"x:"+tvThumb.getX()+"----y:"+tvThumb.getY());
            }

            @Override
            public void onStartTrackingTouch(CenterSeekBar seekBar) {
                // While dragging, only the floating label is visible. onStopTrackingTouch reverses
                // this.
                linearLayout.setVisibility(View.INVISIBLE);
                tvValue.setVisibility(View.INVISIBLE);
                tvValueHint.setVisibility(View.INVISIBLE);
                tvThumb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(CenterSeekBar seekBar) {
                linearLayout.setVisibility(View.VISIBLE);
                tvValue.setVisibility(View.VISIBLE);
                tvValueHint.setVisibility(View.VISIBLE);
                tvThumb.setVisibility(View.INVISIBLE);
            }
        });

        listview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listviewWidget = listview.getWidth();
                Log.d("onGlobalLayout width=" + listviewWidget);
                // Centres the whole strip, taking each item as 68 dp wide: five items at 204 px
                // give 1020 / 2 = 510, and a list 1080 wide scrolls to 510 - 540 = -30.
                listview.scrollTo(mList.size() * DisplayHelper.dp2px(getContext(), 68) / 2 - listviewWidget / 2, 0);
                // Removed after the first pass so later layouts do not reset the scroll.
                listview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        ShadowRulerView shadowRulerView = findViewById(Res.id.agc_agc_ruler);
        // With five presets, size / 2 is 2, so the third preset starts selected and loaded into
        // the ruler. The adapter's selectIndex follows when getView draws it.
        ShadowModel demo = mList.get(mList.size() / 2);
        demo.setSelected(true);
        shadowRulerView.setValue(demo);
        View cancel = findViewById(Res.id.agc_cancel);
        View save = findViewById(Res.id.agc_save);
        listview.setOnItemClickListener((parent, v, pos, id) -> {
            // A tap on the preset that is already selected changes nothing and does not scroll.
            if (!mShadowAdapter.onItemCLick(pos)) {
                return;
            }
            shadowRulerView.setValue(mShadowAdapter.getItem(pos));
            // The tapped item's centre. Scrolling by it minus half the list width puts the item in
            // the middle: x 408 and width 204 give 510, then 510 - 540 = -30.
            int offset = (int) v.getX() + v.getWidth() / 2;
            listview.scrollTo(offset - listviewWidget / 2, 0);
        });
        shadowRulerView.setOnValueChangeListener(value -> {
            if (mShadowAdapter == null) {
                return;
            }
            mShadowAdapter.onValueChange(value);
        });
        cancel.setOnClickListener(v -> dismiss());
        save.setOnClickListener(v -> {
            // dismiss only starts the hide animation, so onSave runs while the sheet is still
            // sliding away.
            dismiss();
            if (mOnBottomSheetShowListener != null) {
                mOnBottomSheetShowListener.onSave();
            }
        });
    }

    @Override
    public void setContentView(View view) {
        // Both view overloads also record the view so the animations target whatever content is
        // set.
        mContentView=view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentView=view;
        super.setContentView(view, params);
    }

    public void setmOnBottomSheetShowListener(OnBottomSheetShowListener mOnBottomSheetShowListener) {
        this.mOnBottomSheetShowListener = mOnBottomSheetShowListener;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, which creates the dialog on first show and so sets mContentView;
        // before that, animateUp would find it null and do nothing.
        animateUp();
    }

    /**
     * Called by the save button after the dismiss starts.
     */
    public interface OnBottomSheetShowListener {
        void onSave();
    }
}
