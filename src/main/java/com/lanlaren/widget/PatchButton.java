/*
 * Provides a patch profile picker on top of OptionButton. init lists each profile whose show flag
 * is 0, gives it the value index plus Pref.DEFAUT_PATCH_COUNT, and restores the stored selection,
 * with 0 counting as off. A tap stores the value in the menu preferences, saves the profile index
 * per aux lens, applies the HDR+ override and calls Globals.onRestart. A long press on a profile
 * saves it and opens its settings screen. A swipe_down event on the shared EventBus triggers
 * onClick.
 */
package com.lanlaren.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.Globals;
import com.Utils.EventBus;
import com.Utils.Lens;
import com.Utils.Pref;
import com.lanlaren.Patch;
import com.lanlaren.Preference;
import com.lanlaren.Res;
import com.lanlaren.Toast;
import com.google.android.apps.camera.legacy.app.settings.CameraSettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

public class PatchButton extends OptionButton implements Observer {
    public PatchButton(Context context) {
        super(context);
        init(context);
    }

    public PatchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PatchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PatchButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * Turns the stored menu value back into a profile index, clamped at 0: with an offset of 3, a
     * stored 5 gives profile 2, and any stored value up to 3 gives profile 0.
     */
    public static String getCurrentTitle() {
        int profileIndex = Math.max(0, Pref.MenuValue("lib_patch_profile_key") - Pref.DEFAUT_PATCH_COUNT);
        return getTitle(profileIndex);
    }

    /**
     * Keeps only the text before the first double space of the saved title for this profile and
     * aux key. With no saved title it fills %1$d in patch_profile_name with the one-based index,
     * so index 2 shows 3.
     */
    private static String getTitle(int profileIndex) {
        String profileTitle = Preference.getProfileTitle(profileIndex, Lens.getAuxKeyString());
        String defaultProfileTitle = Res.getString("patch_profile_name").replace("%1$d", String.valueOf(profileIndex + 1));
        if (profileTitle == null || profileTitle.isEmpty()) {
            profileTitle = defaultProfileTitle;
        } else {
            profileTitle = profileTitle.split("  ")[0];
        }
        return profileTitle;
    }

    private void startPreference(int value) {
        // Values below the offset open the global group under the global_agc_title heading.
        // Profile values open the default group, with the lens key and the zero-based profile id
        // passed as strings.
        int profileIndex = value < Pref.DEFAUT_PATCH_COUNT ? 0 : value - Pref.DEFAUT_PATCH_COUNT;
        Intent intent = new Intent(getContext(), CameraSettingsActivity.class);
        intent.putExtra("pref_screen_is_first", true);
        intent.putExtra("pref_screen_title", value < Pref.DEFAUT_PATCH_COUNT ?
                Res.getString("global_agc_title") :
                getTitle(profileIndex));
        if (value < Pref.DEFAUT_PATCH_COUNT) {
            intent.putExtra("pref_screen_extra", "lib_group_global_key");
        } else {
            intent.putExtra("pref_screen_extra", "lib_group_default_key");
            intent.putExtra("pref_lens_id", String.valueOf(Lens.getAuxKey()));
            intent.putExtra("pref_profile_id", String.valueOf(profileIndex));
        }
        getContext().startActivity(intent);
    }

    /**
     * An empty override leaves preferences alone. hdrnet switches hdrnet_enabled on, and any other
     * value switches it off and is copied into the HDR+ menu key.
     */
    public static void updateOverridePref() {
        String ov = Pref.getAuxProfilePrefStringValue("pref_camera_hdr_plus_override_key");
        if (!ov.equals("")) {
            boolean bv = ov.equals("hdrnet");
            Pref.setBooleanValue("hdrnet_enabled", bv);
            if (!bv) {
                Pref.setMenuValue("pref_camera_hdr_plus_key", ov);
            }
        }
    }

    @Override
    public void init(Context context) {
        showAccessoryButtons = true;
        items = Arrays.asList(
                new OptionButtonItem("agc_patch_disable", Res.getString("disable"), 0),
                new OptionButtonItem("agc_patch_ka", "Ka", 1),
                new OptionButtonItem("agc_patch_ka_day", "Ka", 2)
        );
        items = new ArrayList<OptionButtonItem>();
        // items is empty at this point, so the offset is 3: profile i gets item value i + 3, e.g.
        // profile 4 becomes 7.
        Pref.DEFAUT_PATCH_COUNT = items.size() + 3;
        Lens.getAuxKey();
        for (int i = 0; i < Patch.profileCount(); ++i) {
            int show = Pref.getAuxPrefIntValue("lib_profile_show_key_p" + String.valueOf(i));
            if (show == 0) {
                String icon = "agc_patch_profile_" + (i + 1);
                // Profiles 0 to 14 get numbered icons starting at agc_patch_profile_1; later ones
                // share agc_lib_patcher.
                if (i >= 15) {
                    icon = "agc_lib_patcher";
                }
                items.add(new OptionButtonItem(icon, getTitle(i), i + Pref.DEFAUT_PATCH_COUNT));
            }
        }
        selectedIndex = Pref.MenuValue("lib_patch_profile_key");
        int isDisable = Pref.getAuxPrefIntValue("lib_profile_show_key_p" + String.valueOf(selectedIndex - Pref.DEFAUT_PATCH_COUNT));
        // A stored choice whose profile is now hidden falls back to 0, which reads as off.
        if (isDisable > 0) {
            selectedIndex = 0;
        }
        boolean isSwitchedOn = selectedIndex > 0;
        setChecked(isSwitchedOn);
        EventBus.getShared().register("swipe_down", this);
        super.init(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Whatever the toggle asked for, the checked state is put back to match selectedIndex.
        // CompoundButton does not call back for an unchanged state, so this settles after at most
        // one more call.
        super.onCheckedChanged(buttonView, isChecked);
        boolean isSwitchedOn = selectedIndex > 0;
        setChecked(isSwitchedOn);
    }

    @Override
    public void onClickAccessoryButton() {
        startPreference(selectedIndex);
        super.onClickAccessoryButton();
    }

    @Override
    public void onClickPopItem(int value) {
        // While sHdr_process is above 0, the choice is refused with a toast and no preference is
        // written.
        if (Globals.sHdr_process > 0) {
            Toast.show("d", Res.getString("hdr_processing"));
            return;
        }
        super.onClickPopItem(value);
        Pref.setMenuValue("lib_patch_profile_key", value);
        // For a profile, the zero-based index is also saved per aux lens: value 5 saves 2 under
        // patch_profile_key_ plus the lens key.
        if (value >= Pref.DEFAUT_PATCH_COUNT) {
            Pref.setMenuValue("patch_profile_key_" + Lens.getAuxKey(), value - Pref.DEFAUT_PATCH_COUNT);
        }
        updateOverridePref();
        boolean isSwitchedOn = selectedIndex > 0;
        setChecked(isSwitchedOn);
        Globals.onRestart();
    }

    @Override
    public void onLongClickPopItem(int value) {
        // Values under the offset go straight to the base handler.
        if (value >= Pref.DEFAUT_PATCH_COUNT) {
            startPreference(value);
            Pref.setMenuValue("lib_patch_profile_key", value);
            Pref.setMenuValue("patch_profile_key_" + Lens.getAuxKey(), value - Pref.DEFAUT_PATCH_COUNT);
            boolean isSwitchedOn = selectedIndex > 0;
            setChecked(isSwitchedOn);
        }
        super.onLongClickPopItem(value);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data.equals("swipe_down")) {
            // post defers onClick to the view's UI thread queue, so it runs after the current
            // event rather than inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    onClick();
                }
            });
        }
    }
}
