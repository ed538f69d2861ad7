/*
 * Builds a vertical list of the filtered cameras, and selecting one switches the active lens. Back
 * cameras are inserted at the head of the list, and front cameras are added only when isShowFront
 * is set. A click passes the adapter's check, sets the aux key, then restarts or re-patches, and
 * finally forwards to the public listener. That listener is set by MultiplePopupWindow, which
 * relies on the measured size being fixed during construction.
 */
package com.lanlaren.asv;

import agc.Agc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.Globals;
import com.Utils.Lens;
import com.Utils.Pref;
import com.lanlaren.Camera;
import com.lanlaren.Log;
import com.lanlaren.Patch;
import com.lanlaren.Res;
import com.lanlaren.util.AgcUtil;

import java.util.ArrayList;

public class CameraSwitchView extends FrameLayout {

    public ArrayList<CameraMultipleModel> list;
    public boolean isShowFront = false;

    public CameraSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(getContext());
    }

    public CameraSwitchView(Context context, boolean isShowFront) {
        super(context, null);
        this.isShowFront = isShowFront;

        init(getContext());
    }

    public static boolean showInViewFinder() {
        // Pixel devices never show it in the viewfinder. Other devices show it when the position
        // preference is "right", which is also the default.
        if (Agc.isPixel()) {
            return false;
        }
        return Pref.getStringValue("pref_camera_switch_position_key", "right").equals("right");
    }

    private void init(Context context) {
        // The popup copy (isShowFront) is always visible; the inline copy follows the position
        // preference.
        setVisibility(isShowFront || showInViewFinder() ? VISIBLE : GONE);
        list = new ArrayList<>();
        int i = 0;
        for (Camera c : Lens.getFilteredCameras()) {
            // The short title is stored per aux key, and an empty title falls back to the camera's
            // zoom scale.
            String title = Pref.getStringValue("pref_lens_title_short_key_" + Lens.getAuxKey(c.getId()));
            c.getZoomScale();
            String text = title.equals("") ? String.valueOf(c.getZoomScale()) : title;
            // Index i counts every filtered camera, including front cameras that are skipped, so
            // it is the position in the filtered list and not in this list.
            CameraMultipleModel model = new CameraMultipleModel(c, c.isFront() ? 1 : 0, c.getId(), text, Res.getDrawableID(c.isFront() ? "agc_flip" : ""), i);
            if (c.isFront()) {
                if (isShowFront) list.add(model);
            } else {
                // Back cameras go to the head, so their order is reversed: filtered back cameras
                // A, B, C end up listed as C, B, A.
                list.add(0, model);
            }
            i++;
        }
        int size = AgcUtil.dp2px(context, 50);
        // The size is set during construction so MultiplePopupWindow can read it before any layout
        // pass. Each row is a 50dp square, so three items give 50dp by 150dp.
        setMeasuredDimension(size, size * list.size());

        setBackgroundResource(Res.getDrawableID("agc_camera_multiple_bg"));

        FrameLayout.inflate(context, Res.layout.agc_mutiple_window, this);

        ListView listView = findViewWithTag("agc_multiple_list_view");
        final CameraMultipleAdapter adapter = new CameraMultipleAdapter(list, showInViewFinder(), context);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long identifier) {
                CameraMultipleModel model = (CameraMultipleModel) parent.getAdapter().getItem(position);
                // The switch proceeds only when the adapter's setOnClickItem returns true for this
                // item.
                if (adapter.setOnClickItem(model.index)) {
                    boolean isBackCamera = !(model.camera != null && model.camera.isFront());
                    int lensID = Lens.getAuxKey(model.camera.getId());
                    boolean isRestarted = Pref.MenuValue("pref_switch_front_restart_key") == 1;

                    Lens.setAuxKey(lensID);

                    Log.e("CameraSwitchButton" + " CameraID: " + model.id + " AuxKey: " + lensID + " isBackLens: " + isBackCamera);

                    // Back lenses always restart. Front lenses restart only when the restart
                    // preference is 1; otherwise they only re-patch.
                    if (isBackCamera || isRestarted) {
                        Globals.onRestart(!isBackCamera);
                    } else {
                        Patch.patchAll();
                    }

                    if (CameraSwitchView.this.listener != null) {
                        CameraSwitchView.this.listener.onItemClick(parent, view, position, identifier);
                    }
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = AgcUtil.dp2px(getContext(), 50);

        // A positive layout width replaces 50dp as the row size, and the height remains that size
        // times the item count.
        if (getLayoutParams() != null && getLayoutParams().width > 0) {
            size = getLayoutParams().width;
        }

        setMeasuredDimension(size, size * list.size());
    }

    public AdapterView.OnItemClickListener listener;
}
