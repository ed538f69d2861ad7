/*
 * Builds the LUT picker: a header strip of categories, a pager of per-category item lists, an
 * intensity seek bar, and reset and refresh buttons. Each time the window gains focus, it requests
 * the category list from NetworkUtil. onSuccess fills the header and pager. On the first fill, it
 * finds the LUT last saved in preferences, downloads it again and scrolls to it, fetching its info
 * by id if no list contains it. Choosing or clearing a LUT stores its id and file name in
 * preferences. The seek bar stores intensity as a 0–1 float and reports the 0–100 value to a
 * listener.
 */
package com.lanlaren.widget.lut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.Globals;
import com.Utils.Pref;
import com.Utils.VibratorUtil;
import com.lanlaren.Log;
import com.lanlaren.Res;
import com.lanlaren.model.LutListModel;
import com.lanlaren.model.ResultModel;
import com.lanlaren.net.NetworkUtil;
import com.lanlaren.net.OnNetworkListener;
import com.lanlaren.util.ContentProviderUtils;
import com.lanlaren.widget.lut.indicator.ViewPagerIndicator;
import com.lanlaren.widget.viewpager.AgcViewPager;

import java.nio.file.Paths;
import java.util.List;

public class LutSelectorLayout extends FrameLayout implements OnNetworkListener<List<LutListModel>>, LutHeaderAdapter.OnLutHeaderClickListener {


    /**
     * Preference keys under which the chosen file name, the intensity and the id are stored.
     */
    public static final String lutPath = "lib_lut_key";
    public static final String lutIntensity = "lib_lut_intensity_key";
    public static final String lutID = "lib_lut_id_key";
    private final ViewPagerIndicator mHeaderListView;
    private final LutFragmentAdapger mLutPagerdapter;
    private final AgcViewPager mViewPager;
    private final SeekBar mSeekBarView;
    private final LutHeaderAdapter mLutHeaderAdapter;
    private final View mIvReset;
    private final View mIvRefresh;
    private List<LutListModel> mLutList;
    /**
     * Read once at construction, so later selections do not change which LUT the first fill
     * restores.
     */
    private int mLastSaveId = -1;
    private IntensityChangeListener mIntensityChangeListener;

    public LutSelectorLayout(Context context) {
        this(context, null);
    }

    public LutSelectorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LutSelectorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLastSaveId = Pref.getAuxProfilePrefIntValue(lutID, -1);
        LayoutInflater.from(getContext()).inflate(Res.layout.agc_lut_selecotr_layout, this);
        mIvReset = findViewById(Res.id.agc_iv_reset);
        mIvReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the stored id and path, then unmarks items through the pager
                // adapter.
                setLutPath(null, null);
                mLutPagerdapter.setSelectId(-1);
            }
        });
        mIvRefresh = findViewById(Res.id.agc_iv_refresh);
        mIvRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh passes true, unlike the load triggered by window focus.
                initData(true);
            }
        });
        mLutPagerdapter = new LutFragmentAdapger(getContext());
        mLutPagerdapter.setOnLutClick(new LutItemAdapter.OnLutClick() {
            @Override
            public void onSuccess(LutListModel.LutModel model, String path) {
                // A null model and path arriving here clear the stored LUT.
                setLutPath(model, path);
            }
        });
        mViewPager = findViewById(Res.id.agc_view_pager);
        mViewPager.addOnPageChangeListener(new AgcViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the header's selected tab in step with the visible page.
                mLutHeaderAdapter.onPageChange(position);
            }
        });
        mViewPager.setAdapter(mLutPagerdapter);
        mHeaderListView = findViewById(Res.id.lut_header_list);

        mLutHeaderAdapter = new LutHeaderAdapter(this);

        mSeekBarView = findViewById(Res.id.agc_seek_bar);
        // Stored intensity defaults to 1.0, which sets the bar to 100.
        double intensityValue = Pref.getAuxProfilePrefDoubleValue(lutIntensity, 1.0);
        mSeekBarView.setProgress((int) (intensityValue * 100.0));
        mSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 75 stores 0.75 and reports 75. This also runs for changes made
                // in code, including the vibration.
                double a = progress / 100.0;
                if (mIntensityChangeListener != null) {
                    mIntensityChangeListener.onIntensity(progress);
                }
                Pref.setAuxProfilePrefFloatValue(lutIntensity, (float) a);
                VibratorUtil.Vibrate(10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initData(boolean refresh) {
        NetworkUtil.getLutList(this, refresh);
    }

    private void setLutPath(LutListModel.LutModel model, String path) {
        // With no model, -1 is stored as the id.
        Pref.setAuxProfilePrefIntValue(lutID, model != null ? model.getId() : -1);
        // Only the file name is kept: a path ending in /lut/warm.cube stores warm.cube. Null or
        // empty paths are stored unchanged.
        String setPath = path != null && !path.isEmpty() ? Paths.get(path).getFileName().toString() : path;
        Pref.setAuxProfilePrefValue(lutPath, setPath);
    }

    @Override
    public void onClick(LutListModel model) {
        // Depends on LutListModel equality; the header passes an element from this same list.
        int index = mLutList.indexOf(model);
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onFail(Exception error) {
        Log.d("LutSelectorLayout", "onFail" + error.getMessage());
    }

    @Override
    public void onSuccess(ResultModel<List<LutListModel>> resultModel) {
        mIvReset.setVisibility(View.VISIBLE);
        mIvRefresh.setVisibility(View.VISIBLE);
        mSeekBarView.setVisibility(View.VISIBLE);
        mLutList = resultModel.getData();
        mLutHeaderAdapter.setLutListModels(mLutList);
        int downloadPosition = -1;
        int downloadItemId = -1;
        LutListModel.LutModel model = null;

        // Restoring runs only on the first fill, while the pager is still empty, and only when the
        // list is non-empty and an id was saved.
        if (mLutPagerdapter.getCount() == 0 && mLutList != null && !mLutList.isEmpty() && mLastSaveId != -1) {
            // Find the previously saved LUT to restore its selection and scroll position
            outter:
            for (int i = 0; i < mLutList.size(); i++) {
                for (int j = 0; j < mLutList.get(i).getList().size(); j++) {
                    LutListModel.LutModel intLutModel = mLutList.get(i).getList().get(j);
                    // Only the first match is used; the labelled break leaves both loops.
                    if (intLutModel.getId() == mLastSaveId && downloadPosition == -1) {
                        downloadPosition = i;
                        // Indices up to 6 leave downloadItemId at -1, so only deeper items are
                        // scrolled to. Example: j = 9 in category 2 gives position 2 and item 9.
                        if (j > 6) {
                            downloadItemId = j;
                        }
                        model = intLutModel;
                        break outter;
                    }
                }
            }

            if (model != null) {
                // The file is fetched again with no progress listener; preferences already hold
                // its id and name.
                NetworkUtil.downloadLutFile(model.getFilename(), model.getDownloadLutFile().getFilelink(), null);
            } else {
                // If no category lists the saved id, its info is fetched by id, inserted at index
                // 1 of the first category, and then downloaded.
                NetworkUtil.getLUTInfo(String.valueOf(mLastSaveId), new NetworkUtil.DownloadInfoListener<LutListModel.LutModel>() {
                    @Override
                    public void onDownloadError() {

                    }

                    @Override
                    public void onDownloadSuccess(LutListModel.LutModel result) {
                        if (!mLutList.isEmpty()) {
                            mLutList.get(0).getList().add(1, result);
                            mLutPagerdapter.notifyDataSetChanged();
                        }
                        NetworkUtil.downloadLutFile(result.getFilename(), result.getDownloadLutFile().getFilelink(), null);
                    }
                });
            }
        }

        // The list is set only after the search, so the count check above still saw an empty
        // pager.
        mLutPagerdapter.setLutList(mLutList);

        mHeaderListView.setAdapter(mViewPager, mLutHeaderAdapter);
        // The pager scrolls only when the saved LUT was found in the list; the fetched fallback
        // does not move it.
        if (downloadPosition != -1) {
            mLutPagerdapter.setScrollToPosition(downloadPosition, downloadItemId);
            mViewPager.setCurrentItem(downloadPosition);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Every focus gain reloads the list without forcing a refresh.
        if (hasWindowFocus) {
            ContentProviderUtils.initAgcUid(Globals.getAppContext());
            initData(false);
        }
    }

    public void setDownloadProgressListener(NetworkUtil.DownloadProgressListener downloadProgressListener) {
        mLutPagerdapter.setDownloadProgressListener(downloadProgressListener);
    }

    public void setIntensityChangeListener(IntensityChangeListener mIntensityChangeListener) {
        this.mIntensityChangeListener = mIntensityChangeListener;
    }

    public interface IntensityChangeListener {
        public void onIntensity(int intensity);
    }

}
