/*
 * Presents the LUT selector in a full-screen dialog and shows download progress and intensity
 * feedback over it. The dialog registers itself as the selector's download listener. A download
 * start shows the progress view at 0% and sets isDownloading, progress updates the percentage, and
 * success or error hides the view and clears the flag. Each update is posted to a view so it runs
 * on the UI thread. While isDownloading is true, a tap on the background does not dismiss the
 * dialog. Intensity changes show a percentage hint that a main-looper handler hides two seconds
 * after the last change.
 */
package com.lanlaren.widget.lut;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlaren.Res;
import com.lanlaren.net.NetworkUtil;

public class LutSelectedDialog extends Dialog implements NetworkUtil.DownloadProgressListener, View.OnClickListener {
    private View mProgressBar;
    private TextView mTvProgress;
    /**
     * Written only inside posted runnables, so it lags the download callbacks until the UI thread
     * runs them.
     */
    public boolean isDownloading = false;
    private LutSelectorLayout mLutSelectorLayout;
    private TextView mTvIntensity;

    public LutSelectedDialog(Context context) {
        super(context, Res.style.dialog_style);
        initView(context, null);
    }

    public LutSelectedDialog(Context context, View view) {
        super(context, Res.style.dialog_style);
        initView(context, view);
    }

    private void initView(Context context, View view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(Res.getLayoutID("agc_lut_dialog"), null);
        // Taps on the background dismiss the dialog, except during a download, so the progress
        // display stays up until it ends.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDownloading)
                    dismiss();
            }
        });

        this.setContentView(contentView);

        mProgressBar = contentView.findViewById(Res.id.agc_process_bar);
        mTvProgress = contentView.findViewById(Res.id.agc_tv_process);

        mLutSelectorLayout = contentView.findViewById(Res.id.agc_lut_selector);
        mLutSelectorLayout.setDownloadProgressListener(this);
        // Each change cancels the pending hide message and schedules a new one, so the hint
        // disappears 2 s after the last change rather than the first.
        mLutSelectorLayout.setIntensityChangeListener(new LutSelectorLayout.IntensityChangeListener() {
            @Override
            public void onIntensity(int intensity) {
                mTvIntensity.setText(intensity + "%");
                mTvIntensity.setVisibility(View.VISIBLE);
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 2 * 1000);
            }
        });
        // Giving the progress view a click listener makes it consume taps, so they do not reach
        // the background handler that would dismiss the dialog.
        mProgressBar.setOnClickListener(this);

        // The intensity listener above reads this field when it fires, not when it is registered.
        mTvIntensity = findViewById(Res.id.tv_value_hint);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = this.getWindow();
        if (view != null) {
            int[] ints = new int[2];
            view.getLocationInWindow(ints);
            Rect outRect = new Rect();
            view.getWindowVisibleDisplayFrame(outRect);
            // Both the anchor's y and the visible frame's bottom must be nonzero before the
            // selector is moved. Example: a frame bottom of 2200, anchor y of 1900 and height of
            // 300 give a bottom margin of 0, so the selector's bottom sits at the anchor's bottom.
            if (ints[1] != 0 && outRect.bottom > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLutSelectorLayout.getLayoutParams();
                layoutParams.bottomMargin = (int) (outRect.bottom - ints[1] - view.getHeight());
            }
        }

        // The window fills the screen so the computed margin is measured against the full display.
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Message 0 is the only message this handler receives, and it hides the intensity hint.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mTvIntensity.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDownloadError() {
        // Callbacks may arrive on another thread, so view changes and the flag update go through
        // post.
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                isDownloading = false;
            }
        });
    }

    @Override
    public void onDownloadStart() {
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                mTvProgress.setText("0%");
                mProgressBar.setVisibility(View.VISIBLE);
                isDownloading = true;
            }
        });
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                isDownloading = false;
            }
        });
    }

    @Override
    public void onProgress(int percent) {
        // Each percent is posted as its own runnable to the text view's queue, so the updates
        // appear in the order they arrived.
        mTvProgress.post(new Runnable() {
            @Override
            public void run() {
                mTvProgress.setText(percent + "%");
            }
        });
    }

}
