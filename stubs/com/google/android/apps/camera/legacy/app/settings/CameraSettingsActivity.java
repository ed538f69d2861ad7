// Stand-in for the host camera app's settings activity (the host app can't be had here). It shows
// the settings screen named by its extras, from res/xml/<screen key>.xml, and calls the mod's
// Preference helpers as the host does. A screen opened for a lens alone is keyed
// <screen>_<lens>, as the mod's per-lens screens expect, and each nested screen opens in its own
// activity for the same lens and profile; "developer" and "social_share" are the host's own
// screens. It wires the config and file loaders to their rows,
// and opens a config file that it is sent (VIEW).
package com.google.android.apps.camera.legacy.app.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.ActionMode;

import com.Globals;
import com.google.android.apps.camera.debug.ui.DeveloperPreferenceScreenController;
import com.google.android.apps.camera.ui.preference.ManagedSwitchPreference;
import com.lanlaren.Preference;
import com.lanlaren.pref.ConfigImport;
import com.lanlaren.pref.ConfigLoader;
import com.lanlaren.pref.FileLoader;
import com.lanlaren.pref.LibraryLoader;
import com.lanlaren.pref.NoiseModelLoader;
import com.lanlaren.widget.dialog.watermark.WatermarkSettingDialog;
import com.selneVio.Curve;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarStyleFunction;
import unnamed.ActionModeHost;
import unnamed.AppEventBus;
import unnamed.ConfigMap;
import unnamed.ManagedSwitchPreferenceController;
import unnamed.PreferenceDependencies;
import unnamed.PreferenceKeys;
import unnamed.PreferenceOverrides;
import unnamed.PreferenceStore;
import unnamed.SettingsStore;
import unnamed.StyleBuilder;
import unnamed.StyleDefaults;
import unnamed.ValueStore;

public class CameraSettingsActivity extends Activity {
    private boolean isFirst;
    public ActionModeHost actionMode;

    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String screen = getActivity().getIntent().getStringExtra("pref_screen_extra");
            if (screen == null || screen.isEmpty()) screen = "prefscreen_top";
            if (screen.equals("developer")) {
                // the host's developer settings, over its configuration
                setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
                new DeveloperPreferenceScreenController(ConfigMap.shared, getPreferenceManager().getSharedPreferences())
                        .populate(getPreferenceScreen());
                return;
            }
            if (screen.equals("social_share")) {
                shareScreen();
                return;
            }
            addPreferencesFromResource(getResources().getIdentifier(screen, "xml", getActivity().getPackageName()));
            String lens = getArguments().getString("pref_lens_id");
            if (lens != null && getArguments().getString("pref_profile_id") == null)
                getPreferenceScreen().setKey(screen + "_" + lens);
            Preference.updatePreference(this);
            linkScreens(getPreferenceScreen());
            wireLoaders(getPreferenceScreen());
            for (String colour : new String[]{"r", "g", "b"}) {
                android.preference.Preference preview = findPreference("pref_curve_preview_" + colour);
                if (preview != null) preview.setOnPreferenceClickListener(new Curve(getActivity(), colour));
            }
        }

        /**
         * The host's share screen: a switch for each app that takes shared photos, under a master
         * switch, kept by the mod's managed switch controller.
         */
        private void shareScreen() {
            PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
            setPreferenceScreen(root);
            ManagedSwitchPreferenceController controller = new ManagedSwitchPreferenceController(getActivity(),
                    new PreferenceStore(getPreferenceManager().getSharedPreferences()), new PreferenceOverrides(),
                    new ValueStore(), new PreferenceDependencies(), new AppEventBus(), new SettingsStore());
            controller.preferenceScreen = root;
            ManagedSwitchPreference master = new ManagedSwitchPreference(getActivity());
            master.setKey(PreferenceKeys.MASTER_SWITCH.key);
            root.addPreference(master);
            List<ManagedSwitchPreference> apps = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND).setType("image/*");
            PackageManager packages = getActivity().getPackageManager();
            for (ResolveInfo app : packages.queryIntentActivities(share, 0)) {
                ManagedSwitchPreference row = new ManagedSwitchPreference(getActivity());
                row.setKey("pref_social_app_" + app.activityInfo.packageName);
                row.setTitle(app.loadLabel(packages));
                row.setChecked(getPreferenceManager().getSharedPreferences().getBoolean(row.getKey(), false));
                row.setOnPreferenceChangeListener((p, on) -> {
                    controller.setPreferenceChecked(row, (Boolean) on);
                    controller.updateMasterSummary();
                    return false;
                });
                apps.add(row);
            }
            controller.preferences.addAll(apps);
            for (Object row : controller.buildSortedPreferences(apps, new ArrayList<>())) root.addPreference((android.preference.Preference) row);
            master.setOnPreferenceChangeListener((p, on) -> {
                for (ManagedSwitchPreference row : apps) controller.setPreferenceChecked(row, (Boolean) on);
                controller.updateMasterSwitch((Boolean) on);
                controller.updateMasterSummary();
                return false;
            });
            controller.updateMasterSwitch(controller.countCheckedPreferences() > 0);
            controller.updateMasterSummary();
        }

        /** The rows that import and load files or open the watermark dialog, as the host wires them. */
        private void wireLoaders(PreferenceGroup group) {
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                android.preference.Preference pref = group.getPreference(i);
                String key = pref.getKey() == null ? "" : pref.getKey();
                if (key.equals("pref_config_import_key")) pref.setOnPreferenceClickListener(new ConfigImport(pref));
                else if (key.equals("pref_config_load_key")) pref.setOnPreferenceClickListener(new ConfigLoader(getActivity()));
                else if (key.equals("pref_lib_import_key")) pref.setOnPreferenceClickListener(new LibraryLoader(pref));
                else if (key.equals("pref_watermark_setting_key"))
                    pref.setOnPreferenceClickListener(p -> { new WatermarkSettingDialog(getActivity()).show(); return true; });
                else if (key.equals("pref_watermark_logo_import_key"))
                    pref.setOnPreferenceClickListener(new FileLoader(pref, "Import logos", "logos", "pref_watermark_logo_key", "png|jpg").withMultipleCount(5));
                else if (key.startsWith("pref_noise_model_import_key")) // with the lens suffix of its screen
                    pref.setOnPreferenceClickListener(new NoiseModelLoader(this, "Import a noise model", "noise",
                            "pref_noise_model_key" + key.substring("pref_noise_model_import_key".length()), "json"));
                if (pref instanceof PreferenceGroup && !(pref instanceof PreferenceScreen)) wireLoaders((PreferenceGroup) pref);
            }
        }

        /** Each nested screen opens in its own activity, for the same lens and profile. */
        private void linkScreens(PreferenceGroup group) {
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                android.preference.Preference pref = group.getPreference(i);
                if (pref instanceof PreferenceScreen && pref.getIntent() == null && (pref.getKey().equals("developer") || pref.getKey().equals("social_share")
                        || getResources().getIdentifier(pref.getKey(), "xml", getActivity().getPackageName()) != 0)) {
                    pref.setIntent(new Intent(getActivity(), CameraSettingsActivity.class)
                            .putExtra("pref_screen_extra", pref.getKey()).putExtra("pref_screen_title", pref.getTitle())
                            .putExtra("pref_lens_id", getArguments().getString("pref_lens_id"))
                            .putExtra("pref_profile_id", getArguments().getString("pref_profile_id")));
                }
                if (pref instanceof PreferenceGroup) linkScreens((PreferenceGroup) pref);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference.onSharedPreferenceChanged(this, sharedPreferences, key);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence title = getIntent().getCharSequenceExtra("pref_screen_title");
        if (title != null) setTitle(title);
        Bundle args = new Bundle();
        isFirst = Preference.updateSettingActivity(this, args);
        ConfigImport.handleIntent(this);
        if (savedInstanceState == null) {
            SettingsFragment fragment = new SettingsFragment();
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
        // the host's action bar and action-mode bar, styled by the mod's style functions
        StyleDefaults.isWide = getResources().getConfiguration().screenWidthDp >= 600;
        StyleBuilder style = (StyleBuilder) ActionBarStyleFunction.STYLE_20.apply(getResources());
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(style.splitBackgroundColor));
            getActionBar().setElevation(style.elevation);
        }
        actionMode = new ActionModeHost(this);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        actionMode.show(true);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        actionMode.show(false);
    }

    /** Leaving the settings opens the camera anew when a change needs it. */
    @Override
    public void finish() {
        super.finish();
        if (isFirst) Globals.restartIfNeeded();
    }
}
