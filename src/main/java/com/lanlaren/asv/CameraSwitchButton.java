/*
 * Acts as a bottom-bar camera switch button that runs in one of two modes, chosen once in the
 * constructor. In original mode it keeps the parent's flip icon: a tap forwards to the outside
 * listener, moves the aux key to a camera facing the other way, then restarts or re-patches. In
 * picker mode it draws the current zoom text and opens MultiplePopupWindow. There,
 * CameraSwitchView does the actual lens switch before this button's item listener updates the icon
 * or text. A long press opens CameraSettingsActivity on a screen chosen by preference.
 */
package com.lanlaren.asv;

import agc.Agc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.Globals;
import com.Utils.Lens;
import com.Utils.Pref;
import com.lanlaren.Camera;
import com.lanlaren.Patch;
import com.lanlaren.Res;
import com.lanlaren.util.AgcUtil;
import com.lanlaren.widget.OptionButton;
import com.lanlaren.widget.PatchButton;
import com.google.android.apps.camera.legacy.app.settings.CameraSettingsActivity;

import java.util.ArrayList;

public class CameraSwitchButton extends com.google.android.apps.camera.bottombar.CameraSwitchButton implements View.OnLongClickListener {

    private ArrayList<CameraMultipleModel> list;
    private Paint paint;
    private String text = "";
    private float size = 0;
    private float baseLineY = 0;
    private boolean isOriginalSwitch = false;

    public CameraSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The mode is fixed here for the view's lifetime. In original mode init is skipped, so
        // paint stays null, and every drawing path returns before it is used.
        isOriginalSwitch = Agc.isGoogleDevice() || CameraSwitchView.showInViewFinder();

        if (!isOriginalSwitch) {
            init(context);
        } else {
            // The internal listener is registered through super because the overridden
            // setOnClickListener below only stores listeners and never registers them.
            super.setOnClickListener(onCheckedChange);
        }

        setLongClickable(true);
        setOnLongClickListener(this);
    }

    private void setBackground(Context context, String name) {
        setBackground(context.getDrawable(getResources().getIdentifier(name, "drawable", context.getPackageName())));
    }

    private void setImageDrawable(Context context, String name) {
        setImageDrawable(context.getDrawable(getResources().getIdentifier(name, "drawable", context.getPackageName())));
    }

    public void init(Context context) {
        size = AgcUtil.dp2px(context, 56);
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTextSize(AgcUtil.dp2sp(context, 18));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text vertically in a square of side size. The font's top is negative and its
        // bottom positive, so baseline = size/2 - (top + bottom)/2. For example, with size 168,
        // top -40 and bottom 10, this gives 84 + 20 - 5 = 99.
        baseLineY = (int) (size / 2f - metrics.top / 2f - metrics.bottom / 2f);

        setBackground(context, "agc_multiple_button_bg");
        super.setOnClickListener(onCheckedChange);

        Camera camera = Lens.getCurrentCamera();

        if (camera != null) {
            // A back camera shows its zoom text with no icon. A front camera shows the flip
            // drawable, and text stays empty.
            if (!camera.isFront()) {
                text = camera.getZoomScale() + "x";
                setImageDrawable(null);
            } else {
                setImageDrawable(context, "front_back_switch_button_animation");
            }
        }
    }

    @Override
    public void setFrontFacing(boolean isFront) {
        super.setFrontFacing(isFront);
    }

    /**
     * Only the icon changes here; text keeps whatever was last set by init or a popup pick.
     */
    public void onCouple() {
        if (isOriginalSwitch) {
            return;
        }

        if (!Lens.isFront()) {
            setImageDrawable(null);
        } else {
            setImageDrawable(getContext(), "front_back_switch_button_animation");
        }
    }

    public void onDecouple() {
        if (isOriginalSwitch) {
            return;
        }

        if (!Lens.isFront()) {
            setImageDrawable(null);
        } else {
            setImageDrawable(getContext(), "front_back_switch_button_animation");
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isOriginalSwitch) {
            return;
        }

        // Text is centred at size/2, which is derived from 56dp and not from the view's actual
        // width.
        canvas.drawText(text, size / 2, baseLineY, paint);
    }

    private View.OnClickListener outOnClickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the outside listener instead of replacing the registered one. The internal
        // onCheckedChange stays in charge and decides when to call this stored listener.
        this.outOnClickListener = l;
    }

    private View.OnClickListener onCheckedChange = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isOriginalSwitch) {
                if (outOnClickListener != null) {
                    outOnClickListener.onClick(CameraSwitchButton.this);
                }

                // Looks up the current camera from the aux key, takes the ID of the
                // opposite-facing camera and makes its aux key current. If no camera matches, the
                // aux key is left unchanged.
                Camera camera = Lens.getCamera(Lens.getAuxKey());
                if (camera != null) {
                    String cameraID = camera.isFront() ? Lens.getBackCameraID() : Lens.getFrontCameraID();
                    int lensID = Lens.getAuxKey(cameraID);

                    Lens.setAuxKey(lensID);
                }

                boolean isRestart = Pref.MenuValue("pref_switch_front_restart_key") == 1;
                if (isRestart) {
                    // Passes true when the camera before the switch was not front-facing, that is
                    // when the target is the front camera. This matches CameraSwitchView, which
                    // passes true for a front target.
                    Globals.onRestart(!(camera != null && camera.isFront()));
                } else {
                    Patch.patchAll();
                }

                return;
            }

            // The listener passed here takes effect only when the popup window is first built for
            // this screen.
            MultiplePopupWindow.showUp(CameraSwitchButton.this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long identifier) {
                    CameraMultipleModel item = (CameraMultipleModel) parent.getAdapter().getItem(position);

                    // Type 1 marks front cameras in CameraSwitchView's models, so they show a
                    // drawable; back lenses show their text instead.
                    if (item.type == 1) {
                        setImageResource(item.drawableRes);
                        text = "";
                    } else {
                        setImageDrawable(null);
                        text = item.text;
                    }

                    invalidate();

                    boolean isFrontCamera = item.camera != null && item.camera.isFront();

                    // The outside listener runs only for a front-camera pick. The lens switch
                    // itself has already been done by CameraSwitchView.
                    if (isFrontCamera) {
                        if (outOnClickListener != null) {
                            outOnClickListener.onClick(CameraSwitchButton.this);
                        }
                    }
                }
            });
        }
    };

    @Override
    public boolean onLongClick(View v) {
        OptionButton.vibrate(v.getContext());

        Intent intent = new Intent(getContext(), CameraSettingsActivity.class);
        intent.putExtra("pref_screen_is_first", true);
        intent.putExtra("pref_lens_id", String.valueOf(Lens.getAuxKey()));

        String extra = Pref.getStringValue("pref_switch_long_action_key", "lib_group_default_key");
        // An empty or "none" action leaves the long press unconsumed, and the intent built so far
        // is dropped.
        if (extra.equals("") || extra.equals("none")) {
            return false;
        }
        intent.putExtra("pref_screen_extra", extra);

        // Extras not matched by the switch keep this fallback title.
        String title = "Settings";
        switch (extra) {
            case "color_settings_screen":
                title = Res.getString("color_settings_title");
                break;
            case "color_settings_awb_key":
                title = Res.getString("awb_settings_title");
                break;
            case "noise_model_screen":
                title = Res.getString("noise_model_title");
                break;
            case "lib_group_default_key":
                int profileID = Pref.MenuValue("lib_patch_profile_key");
                // Profile IDs below DEFAUT_PATCH_COUNT open the global group without a lens.
                // Higher IDs are shifted down by that count; for example, with a count of 3,
                // profile 5 is sent as "2".
                if (profileID < Pref.DEFAUT_PATCH_COUNT ) {
                    intent.putExtra("pref_screen_extra", "lib_group_global_key");
                    intent.removeExtra("pref_lens_id");
                    title = "Settings";
                } else {
                    profileID = Math.max(0, profileID - Pref.DEFAUT_PATCH_COUNT);
                    intent.putExtra("pref_profile_id", String.valueOf(profileID));
                    title = PatchButton.getCurrentTitle();
                }
                break;
        }
        intent.putExtra("pref_screen_title", title);

        // Consumed, so the release that follows does not also click.
        getContext().startActivity(intent);
        return true;
    }
}
