/*
 * Builds and refreshes the settings screens: lens rows, patch profile rows, custom patch slots,
 * watermark logo choices and text summaries. updatePreference is the entry point for a shown
 * fragment. It first adds the rows that depend on the screen's key, then appends the lens/profile
 * suffix from the fragment arguments to the keys, then fills in summaries, and last gives nested
 * screens intents that carry the same lens and profile ids. onSharedPreferenceChanged later keeps
 * titles and summaries in step with edits, and reuses the summary templates that
 * updatePreferenceSummary stored.
 */
package com.lanlaren;

import agc.Agc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.LibraryPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.PreferenceUpdate;
import android.preference.SwitchPreference;
import android.text.TextUtils;

import com.Globals;
import com.StringArrayKt;
import com.Utils.Lens;
import com.Utils.Pref;
import com.lanlaren.util.AgcUtil;
import com.lanlaren.util.FileUtil;
import com.google.android.apps.camera.legacy.app.settings.CameraSettingsActivity;

import java.util.List;

public class Preference {
     /**
      * Adds the given preferences, which may come from loadLensPreferences, to the group keyed
      * "agc_lens_category_key"; that group must already be on the fragment's screen.
      */
     @Deprecated
     public static void addLensPreferences(PreferenceFragment pref, android.preference.Preference[] preferences) {
        PreferenceGroup cameraCategory = (PreferenceGroup) pref.findPreference("agc_lens_category_key");
        for (android.preference.Preference preference : preferences) {
			cameraCategory.addPreference(preference);
		}
    }
     /**
      * Looks for a title in this order: the short title key for the lens, then the full title key,
      * then the camera's own name. In the last case the name is also written back under the full
      * title key, so later lookups find it. The zoom is rounded to one decimal, so 2.345 becomes
      * round(23.45)/10 = 2.3 and the result reads like "Main (2.3x)".
      */
     private static String getLensName(Camera camera, int lensId, boolean isFull){
     	String title_key = "pref_lens_title_short_key_" + lensId;
     	String title = Pref.getStringValue(title_key);
     	if(title.equals("")){
     		title_key = "pref_lens_title_key_" + lensId;
     		title = Pref.getStringValue(title_key);
     		if(title.equals("")){
     			 title = camera.getName();
     			 Pref.setMenuValue(title_key, title);
     		}
     	}
     	
     	// Append the zoom title
     	float number = (float) (Math.round(camera.getZoomScale() * 10d) / 10d);
     	
     	title += " (" + number +"x)";
     	return title;
     }
     /**
      * Gives the key suffix that ties settings to one profile and lens. A profile "3" and lens "1"
      * give "_p3_1", a lens "1" alone gives "_1", and a null bundle gives "".
      */
     private static String getProfileSuffix(Bundle bundle){
     		String rtn = "";
            if (bundle != null) {
                String profileId = bundle.getString("pref_profile_id");
                String lensId = bundle.getString("pref_lens_id");
                if(profileId != null)
                	rtn += "_p" + profileId;
                if(lensId != null)
                	rtn += "_" + lensId;
            }
     		return rtn;
     }
     /**
      * Uses the user's custom title for profile id on this lens when one is stored, for example
      * under "lib_profile_title_key_p2_0". Otherwise it falls back to the localized default title
      * key with the same suffix.
      */
     public static String getProfileTitle(int id, String lensId){
     	String rtn = "lib_profile_title_key_p" + id + "_" + lensId;
     	String title = Pref.getStringValue(rtn);
     	if(title.isEmpty()){
     		rtn = "lib_profile_default_title_key_p" + id + "_" + lensId;
     		title = Pref.getLocalizedString(rtn);
     	}
     	return title;
     }
    private static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(Globals.getAppContext());
    }
    /**
     * Inflates res once per filtered camera ID and takes out the "agc_lens_key" subtree each time.
     * Every key in that subtree gets the ID appended, so the copies don't collide. A slot stays
     * null when the resource has no such preference.
     */
    @Deprecated
    public static android.preference.Preference[] loadLensPreferences(PreferenceFragment pref, int res) {
        String[] cameraIDs = Lens.getFilteredCameraIDs().toArray(new String[0]);
        android.preference.Preference[] cameraPrefs = new android.preference.Preference[cameraIDs.length];
        for (int i = 0; i < cameraIDs.length; i++) {
            String cameraID = cameraIDs[i];
            pref.addPreferencesFromResource(res);
            PreferenceGroup root = (PreferenceGroup) pref.findPreference("agc_lens_root_key");
            android.preference.Preference camPref = pref.findPreference("agc_lens_key");
            if (camPref == null) continue;
            camPref.setTitle("Len " + cameraID);
            camPref.setSummary(String.format(Res.getString("lens_summary"), cameraID, ""));
            updateKey(camPref, cameraID);
            root.removePreference(camPref);
            cameraPrefs[i] = camPref;
        }
        return cameraPrefs;
    }
    /**
     * Runs after a stored value changes and updates the visible rows that depend on it. The
     * EditTextPreference step at the end relies on the "placeholder" template that
     * updatePreferenceSummary saved earlier.
     */
    public static void onSharedPreferenceChanged(PreferenceFragment fragment
    , SharedPreferences sharedPreferences, String key) {
	    PreferenceScreen preferenceScreen = fragment.getPreferenceScreen();
	    String preferenceScreenKey = "";
	    if(preferenceScreen != null)
	        preferenceScreenKey = preferenceScreen.getKey();
        // Profile selection keys end in a number, for example "patch_profile_key_1". Only a
        // "lib_group_key_<n>" screen holds the rows to refresh.
        if (key.matches("patch_profile_key_\\d+$")) {
            if (preferenceScreenKey.matches("lib_group_key_\\d+$")) {
                String[] elements = key.split("_");
                // The last underscore part of the key is passed on as the lens part of the title
                // keys.
                String profileId = elements[elements.length - 1];
                android.preference.Preference preference = preferenceScreen.findPreference("patch_profile_settings");
                if (preference != null) {
                    int selectedProfile = Pref.MenuValue(key);
                    String title = getProfileTitle(selectedProfile, profileId);
                    // Restore default title if custom title is empty
			        if(title == null || title.isEmpty()){
                    	String[] profileNames = Res.getArray("patch_profile_entries");
                    	// The index check keeps a stored selection beyond the default name list
                    	// from throwing; the title then stays empty.
                    	if (selectedProfile < profileNames.length)
                    		title = profileNames[selectedProfile];
                    }
                    
                    preference.setTitle(title);
                    // opens the settings of the profile in use, as that profile's own row does
                    android.preference.Preference row = preferenceScreen.findPreference("lib_group_key_p" + selectedProfile);
                    preference.setIntent(row == null ? null : row.getIntent());
                    android.preference.Preference pref = preferenceScreen.findPreference("lib_profile_title_key_" + profileId);
                    if (pref != null)
                        pref.setSummary(title);
                }
            }
        } else if (key.equals("pref_camera_id_list_key")) {
            // A change to the chosen camera IDs rebuilds the lens rows, so rows for lenses that
            // are no longer chosen get hidden.
            updateLens(fragment);
        }
        android.preference.Preference pref = fragment.findPreference(key);
        if (pref instanceof EditTextPreference) {
            String text = pref.getExtras().getString("placeholder");
            // Rebuilds the summary from the saved template instead of the current summary, which
            // no longer holds "%s" once filled in.
            if ((!TextUtils.isEmpty(text) && text.contains("%s"))) {
                String summary = text.replace("%s", Pref.getStringValue(key));
                pref.setSummary(summary);
            }
        }
    }
    /**
     * Walks the tree depth first. Groups are recursed into, and only leaf rows that implement
     * PreferenceUpdate are refreshed.
     */
    public static void update(PreferenceGroup screen) {
        if (screen == null) return;
        for (int i = 0; i < screen.getPreferenceCount(); ++i) {
            android.preference.Preference pref = screen.getPreference(i);
            if (pref instanceof PreferenceGroup) {
                update((PreferenceGroup) pref);
                continue;
            }
            if (!(pref instanceof PreferenceUpdate)) continue;
            ((PreferenceUpdate) pref).update();
        }
    }
    /**
     * The Handler is bound to the calling thread's looper. The refresh therefore runs after the
     * current message finishes, not inside this call.
     */
    public static void updateDelay(final PreferenceGroup screen) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                update(screen);
            }
        });
    }

    /**
     * Only direct children are searched. "%1$s" in the debug row's summary is replaced with the
     * GCam version.
     */
    private static void updateGcamDebugSummary(PreferenceGroup preference) {
        for (int i = 0; i < preference.getPreferenceCount(); i++) {
            android.preference.Preference pref = preference.getPreference(i);
            if (pref.getKey().equals("pref_gcam_debug_key") && pref.getSummary() != null)
                pref.setSummary(((String) pref.getSummary()).replace("%1$s", Globals.GcamVersion));
        }
    }
    /**
     * Appends id directly, with no separator, to the key of this preference and of every
     * descendant; for example "agc_lens_key" and "2" give "agc_lens_key2".
     */
    @Deprecated
    private static void updateKey(android.preference.Preference preference, String id) {
        if (preference == null) return;
        if (preference.getKey() != null)
            preference.setKey(preference.getKey() + id);
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup pref = (PreferenceGroup) preference;
            for (int i = 0; i < pref.getPreferenceCount(); i++)
                updateKey(pref.getPreference(i), id);
        }
    }

 	/**
 	 * Looks for up to 20 lens rows, indices 0 to 19, each keyed by its aux key string. A row is
 	 * shown only when its camera exists and is among the filtered IDs; otherwise it gets the
 	 * hidden layout. Each shown row opens the lens default screen with its index as
 	 * "pref_lens_id".
 	 */
 	private static void updateLens(PreferenceFragment fragment) {
    
        List<Camera> camList = Lens.getAvailableLens();
        
        List<String> camIdList = Lens.getFilteredCameraIDs();
        for (int i = 0; i < 20; i++){
        	android.preference.Preference pref = fragment.findPreference("agc_lens_key_" + Lens.getAuxKeyString(i));
	        if (pref == null) continue;
	
	        Camera cam = Lens.getCamera(i);
	        if(cam != null && camIdList.contains(cam.getId())){
		        pref.setLayoutResource(Res.layout.preference_with_margin);
		        pref.setTitle(getLensName(cam, i, false));
		        pref.setSummary(String.format(Res.getString("lens_summary")
		        					, cam.getId()
		        					, cam.isRaw10Supported()?"RAW10":"RAW16"));
		        Intent intent = new Intent(fragment.getActivity(), CameraSettingsActivity.class);
		        intent.putExtra("pref_screen_extra", "agc_lens_default_key");
		        intent.putExtra("pref_screen_title", pref.getTitle());
		        intent.putExtra("pref_lens_id", String.valueOf(i));
		        pref.setIntent(intent);
	        } else {
	            pref.setLayoutResource(Res.layout.hide);
	        }
	    }
        // Rebuilds the multi-select list from every available lens. Labels look like "Main (ID =
        // 2) (1.0x)" and fall back to the camera type when the name is empty. The stored values
        // are the bare camera IDs.
        MultiSelectListPreference pref = (MultiSelectListPreference) fragment.findPreference("pref_camera_id_list_key");
        String[] names = new String[camList.size()], ids = new String[camList.size()];
        for (int index = 0; index < camList.size(); index++) {
            Camera cam = camList.get(index);
            if(cam != null){
                String name = cam.getName();
                if (name.equals(""))
                    name = cam.getType();
                float number = (float) (Math.round(cam.getZoomScale() * 10d) / 10d);
                names[index] = name + " (ID = " + cam.getId() + ")" + " (" + number + "x)";
                ids[index] = cam.getId();
            }
        }
        pref.setEntries(names);
        pref.setEntryValues(ids);
    }
    /**
     * Does nothing without a lens or profile argument. Otherwise it re-keys the top-level rows and
     * the rows one level inside plain categories. Nested PreferenceScreens are skipped, because
     * they get their own suffix when opened.
     */
    private static void updateLensAndConfigKey(PreferenceFragment fragment) {
            String suffix = getProfileSuffix(fragment.getArguments());
            if (!suffix.isEmpty()) {
                final PreferenceGroup root = fragment.getPreferenceScreen();
                for (int i = 0; i < root.getPreferenceCount(); ++i) {
                    android.preference.Preference pref = root.getPreference(i);
                    updatePreferenceKey(root, pref, suffix);
                    if (!(pref instanceof PreferenceGroup) || pref instanceof PreferenceScreen)
                        continue;
                    PreferenceGroup group = (PreferenceGroup) pref;
                    for (int j = 0; j < group.getPreferenceCount(); ++j)
                        updatePreferenceKey(group, group.getPreference(j), suffix);
                }
        }
    }
    /**
     * Replaces the entries with the ones Agc has for this key. Entries and values are the same
     * strings, so what is stored is the shown text. With no entries the list is left as it is.
     */
    private static void updateListPatchPreference(ListPreference preference){
    	String name = preference.getKey();
	    String[] list = StringArrayKt.toArray(Agc.getEntries(name));
	    if(list != null && list.length != 0){
	    	preference.setEntries(list);
	    	preference.setEntryValues(list);
	    }

    }
 /**
  * Adds one row per patch profile, keyed "lib_group_key_p<i>". Profiles 1 to 12 get their numbered
  * icon and later ones share the generic patcher icon. Each row opens the profile's default screen
  * and carries the lens and profile ids.
  */
 private static void updatePatchConfigrPref(PreferenceFragment fragment) {
        PreferenceScreen rootScreen = fragment.getPreferenceScreen();
        for (int i = 0; i < Patch.profileCount(); i++) {
            PreferenceScreen pref = fragment.getPreferenceManager().createPreferenceScreen(fragment.getContext());
            pref.setLayoutResource(Res.layout.preference_with_margin);
            pref.setKey("lib_group_key_p" + i);
            pref.setTitle(Res.getString("patch_profile_name").replace("%1$d", String.valueOf(i + 1)));
            pref.setIcon(Res.getDrawableID((i >= 12) ? "agc_lib_patcher" : "agc_patch_profile_" + (i + 1)));
            rootScreen.addPreference(pref);

	        Bundle args = fragment.getArguments();
	        // Lens "0" is the default when the fragment has no lens argument.
	        String lensId = "0";
	        if(args != null){
	            String id = args.getString("pref_lens_id");
		        if(id != null)
		        	lensId = args.getString("pref_lens_id");
	        }
	
	        // Title and optional summary are separated by two spaces
	        String name = getProfileTitle(i, lensId);
	        if(name != null && !name.isEmpty()){
	            // For example "Night  long exposure" gives the title "Night" and the summary "long
	            // exposure".
	            String[] lines = name.split("  ");
	            pref.setTitle(lines[0]);
	            if(lines.length >  1)
	                pref.setSummary(lines[1]);
	        } else {
	        	pref.setTitle(Res.getString("patch_profile_name").replace("%1$d", String.valueOf(i + 1)));
	        }
            Intent intent = new Intent(fragment.getActivity(), CameraSettingsActivity.class);
            intent.putExtra("pref_screen_extra", "lib_group_default_key");
            intent.putExtra("pref_screen_title", pref.getTitle());
            intent.putExtra("pref_lens_id", lensId);
            intent.putExtra("pref_profile_id", String.valueOf(i));
            pref.setIntent(intent);
        }
        // Points the row for the profile in use at that profile's settings. The lens id is the
        // last part of the screen key: "lib_group_key_1" gives "1", which reads the selection
        // stored under "patch_profile_key_1".
        android.preference.Preference pref = rootScreen.findPreference("patch_profile_settings");
        if (pref != null) {
            String[] key = rootScreen.getKey().split("_");
            String id = key[key.length - 1];
            int index = Pref.MenuValue("patch_profile_key_" + id);
            String title = getProfileTitle(index, id);
            // Restore default title if custom title is empty
	        if(title == null || title.isEmpty()){
            	String[] profileNames = Res.getArray("patch_profile_entries");
            	if (index < profileNames.length)
            		title = profileNames[index];
            }
            pref.setTitle(title);
            android.preference.Preference row = rootScreen.findPreference("lib_group_key_p" + index);
            pref.setIntent(row == null ? null : row.getIntent());
        }
    }
    /**
     * Adds count custom patch slots, 10 when no count is stored for this lens and profile. Keys
     * are numbered from 1, "lib_custom_1_key" and on. updatePreference re-keys them with the
     * suffix afterwards.
     */
    private static void updatePatchCustomPref(PreferenceFragment fragment) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        String suffix = getProfileSuffix(fragment.getArguments());
        int count = Pref.MenuValue("lib_custom_patch_count_key" + suffix, 10);
        for (int i = 0; i < count; i++) {
            LibraryPreference custom = new LibraryPreference(fragment.getContext(), "Description", "Address", "Patch hex");
            custom.defaultTitle = Res.getString("custom_patch").replace("%1$d", String.valueOf(i + 1));
            custom.defaultSummary = Res.getString("custom_patch_summary");
            custom.setLayoutResource(Res.layout.preference_with_margin);
            custom.setKey("lib_custom_%1$d_key".replace("%1$d", String.valueOf(i + 1)));
            custom.setTitle(custom.defaultTitle);
            custom.setIcon(Res.getDrawableID("agc_lib_patcher"));
            screen.addPreference(custom);
        }
    }
    /**
     * The screen-specific builders must run before updateLensAndConfigKey, so that the rows they
     * add also get suffixed keys. Summaries come next so they read values under the final keys.
     * Intents come last so they carry the current arguments.
     */
    public static void updatePreference(PreferenceFragment fragment) {
        PreferenceScreen preferenceScreen = fragment.getPreferenceScreen();
        if (preferenceScreen != null) {
            // Clears any dependency on the root screen itself, whose key doesn't change.
            preferenceScreen.setDependency(null);
            if (preferenceScreen.getKey().equals("agc_lens_key"))
                updateLens(fragment);
            if (preferenceScreen.getKey().equals("pref_watermark_key"))
                updateWatermark(fragment);
            if (preferenceScreen.getKey().startsWith("lib_group_key"))
                updatePatchConfigrPref(fragment);
            if (preferenceScreen.getKey().startsWith("lib_custom_patch_screen"))
                updatePatchCustomPref(fragment);
            if (preferenceScreen.getKey().equals("pref_category_advanced"))
                updateGcamDebugSummary(preferenceScreen);
            updateLensAndConfigKey(fragment);
            updatePreferenceSummary(preferenceScreen);
        }
        updatePreferenceScreen(fragment, fragment.findPreference("prefscreen_top"));
    }
    /**
     * A dependency takes the same suffix as the key, so it still points at the matching suffixed
     * preference.
     */
    private static void updatePreferenceKey(PreferenceGroup group, android.preference.Preference preference, String suffix) {
        String dependency = preference.getDependency();
        if (dependency != null && !dependency.isEmpty())
            preference.setDependency(dependency + suffix);
        
        if (!(preference instanceof PreferenceScreen)) {
        	// List entries are loaded before the key changes, so Agc is asked for the plain key.
        	if( preference instanceof ListPreference)
        		updateListPatchPreference( (ListPreference) preference);
        	
            preference.setKey(preference.getKey() + suffix);
            if (preference instanceof SwitchPreference) {
                // Switch values are stored as the strings "1" and "0", so the checked state is
                // read again under the new key. A missing value counts as off.
                String value = ((SwitchPreference) preference).getSharedPreferences().getString(preference.getKey(), "0");
                ((SwitchPreference) preference).setChecked(value.equals("1"));
            } else {
                // Re-adding makes the preference pick up its new key
                group.removePreference(preference);
                group.addPreference(preference);
            }
        }
    }
    /**
     * Each nested PreferenceScreen without its own intent gets one that reopens the settings
     * activity on that screen's key. The lens and profile ids are passed on, so the new screen
     * builds the same key suffix. Screens that already have an intent, such as the lens and
     * profile rows, keep theirs.
     */
    private static void updatePreferenceScreen(PreferenceFragment fragment, android.preference.Preference pref) {
        if (pref == null) return;
        if (pref instanceof PreferenceGroup) {
            PreferenceGroup preferenceGroup = (PreferenceGroup) pref;
            if (preferenceGroup instanceof PreferenceScreen && preferenceGroup.getIntent() == null) {
                Intent intent = new Intent(fragment.getActivity(), CameraSettingsActivity.class);
                intent.putExtra("pref_screen_extra", preferenceGroup.getKey());
                intent.putExtra("pref_screen_title", preferenceGroup.getTitle());
	            Bundle args = fragment.getArguments();
                if (args != null) {
	                if(args.getString("pref_lens_id") != null)
	                    intent.putExtra("pref_lens_id", args.getString("pref_lens_id"));
	                if(args.getString("pref_profile_id") != null)
	                    intent.putExtra("pref_profile_id", args.getString("pref_profile_id"));
	            }
                preferenceGroup.setIntent(intent);
            }
            for (int i = 0; i < preferenceGroup.getPreferenceCount(); i++)
                updatePreferenceScreen(fragment, preferenceGroup.getPreference(i));
        }
    }
    /**
     * Each EditTextPreference whose summary contains "%s" keeps that text as its "placeholder" and
     * shows the stored value in its place. Plain categories are recursed into, but nested screens
     * are not.
     */
    private static void updatePreferenceSummary(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            android.preference.Preference preference = group.getPreference(i);
            if (preference instanceof EditTextPreference && preference.getSummary() != null) {
                String summary = preference.getSummary().toString();
                if (summary.contains("%s")) {
                    preference.getExtras().putString("placeholder", summary);
                    String value = Pref.getStringValue(preference.getKey());
                    if (TextUtils.isEmpty(value)) {
                        // Fall back to the key without lens and profile suffixes
                        String key = preference.getKey()
                            .replaceAll("_\\d+$", "")
                            .replaceAll("_p\\d+$", "");
                        value = Pref.getStringValue(key);
                    }
                    preference.setSummary(summary.replace("%s", value));
                }
            } else if (preference instanceof PreferenceGroup && !(preference instanceof PreferenceScreen)) {
                updatePreferenceSummary((PreferenceGroup) preference);
            }
        }
    }
    /**
     * Copies the lens and profile ids from the launching intent into args; they are null when
     * absent. The screen counts as first when the intent says so, or when it opens no screen or
     * the top screen. Opening the top screen also clears the pending restart flag.
     */
    public static boolean updateSettingActivity(Activity activity, Bundle args) {
        Intent intent = activity.getIntent();
        args.putString("pref_lens_id", intent.getStringExtra("pref_lens_id"));
        args.putString("pref_profile_id", intent.getStringExtra("pref_profile_id"));
        boolean isFirst = intent.getBooleanExtra("pref_screen_is_first", false);
        String extra = activity.getIntent().getStringExtra("pref_screen_extra");
        if (extra == null || extra.isEmpty() || extra.equals("prefscreen_top")) {
            isFirst = true;
            Pref.needsRestart = false;
        }
        return isFirst;
    }
    /**
     * Adds file names from the "logos" folder under Downloads/AGC.<GcamVersion> after the built-in
     * entries. The file name serves as both label and value.
     */
    private static void updateWatermark(PreferenceFragment fragment) {
        PreferenceScreen pref = fragment.getPreferenceScreen();
        ListPreference preference = (ListPreference) pref.findPreference("pref_watermark_logo_key");
        if (preference != null) {
            String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/AGC." + Globals.GcamVersion;
            String logos[] = FileUtil.getFolderFiles(folder+"/logos");
            if(logos != null && logos.length != 0){
            	preference.setEntries( AgcUtil.concat(preference.getEntries(), logos) );
            	preference.setEntryValues( AgcUtil.concat(preference.getEntryValues(), logos) );
            }
        }

    }
}
