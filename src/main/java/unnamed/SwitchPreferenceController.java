/*
 * Drives a screen of material managed switch preferences headed by a master switch. Preferences
 * added to the builder are checked against the preference store to produce the master summary.
 * Setting the master switch updates that preference and writes two stored values. Colors always
 * come from theme attributes, and when l finds no master preference on the screen, the preference
 * updates are skipped.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.Toast;

import androidx.constraintlayout.widget.R;
import androidx.preference.PreferenceScreen;

import com.google.android.apps.camera.ui.preference.MaterialManagedSwitchPreference;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class SwitchPreferenceController {
	public final Context context;
	public final PreferenceStore prefStore;
	public final PreferenceOverrides overrides;
	public final ValueStore valueStore;
	public final PreferenceDependencies dependencies;
	public final AppEventBus eventBus;

	public final FixedListBuilder preferences = FixedList.builder();
	public FixedList cachedPreferences;
	public PreferenceScreen preferenceScreen;
	public Toast toast;

	public final Map preferenceCache = new HashMap();
	public final Map summaryCache = new HashMap();
	public final PackageManager packageManager;

	public SwitchPreferenceController(
			Context context,
			PreferenceStore preferenceStore,
			PreferenceOverrides overrides,
			ValueStore valueStore,
			PreferenceDependencies dependencies,
			AppEventBus eventBus) {

		this.context = context;
		this.prefStore = preferenceStore;
		this.overrides = overrides;
		this.valueStore = valueStore;
		this.dependencies = dependencies;
		this.eventBus = eventBus;
		this.packageManager = context.getPackageManager();
	}



	/**
	 * Counts builder entries whose t is enabled in the store. The list is built fresh on each
	 * call, and every entry must be a MaterialManagedSwitchPreference.
	 */
	public int countCheckedPreferences() {
		int checkedCount = 0;
		List preferencesList = preferences.build();
		int size = ((ArrayFixedList) preferencesList).size;

		for(int i = 0; i < size; i++) {
			MaterialManagedSwitchPreference switchPref =
					(MaterialManagedSwitchPreference) preferencesList.get(i);

			if(prefStore.isEnabled(switchPref.t)) {
				checkedCount++;
			}
		}

		return checkedCount;
	}


	/**
	 * Entries from section1 are added before those from section2; the result is a new FixedList
	 * built from the filtered, mapped, sorted and unwrapped stream.
	 */
	public FixedList buildSortedPreferences(List section1, List section2) {
		FixedListBuilder builder = FixedList.builder();
		builder.addAll(section1);
		builder.addAll(section2);

		// Drops duplicates by key, then sorts the mapped entries
		return FixedList.copyOf((ArrayList) builder.build()
				.stream()
				.filter(new DistinctFilter(new ConcurrentHashMap<>(), PreferenceFunctions.SWITCH_DISTINCT_KEY, 0))
				.map(new SwitchPreferenceMapper(this))

				.sorted(Comparator.comparing(PreferenceFunctions.SWITCH_SORT_KEY))
				.map(PreferenceFunctions.SWITCH_UNWRAP)
				.collect(Collectors.toCollection(ListFactories.SWITCH_PREFERENCES)));
	}

	public String getStateSummary(boolean isChecked) {
		int resourceId = isChecked ? 2132018255 : 2132018254;
		return context.getResources().getString(resourceId);
	}

	/**
	 * Passes the flag to k and stores it under t, so countCheckedPreferences sees the new state.
	 */
	public void setPreferenceChecked(MaterialManagedSwitchPreference pref, boolean checked) {
		pref.k(checked);
		prefStore.setEnabled(pref.t, checked);
	}

	/**
	 * preferenceScreen must be set. If l returns null, only the stored values are written.
	 */
	public void updateMasterSwitch(boolean isChecked) {
		MaterialManagedSwitchPreference masterPref =
				(MaterialManagedSwitchPreference) preferenceScreen.l(PreferenceKeys.MASTER_SWITCH.key);

		if(masterPref != null) {
			masterPref.k(isChecked);
			masterPref.R(getStateSummary(isChecked));
			// The title color is resolved from the same theme attribute whatever the state, with
			// black as the fallback.
			masterPref.h = ThemeColors.resolve(
					context,
					R.attr.deltaPolarRadius,
					Color.BLACK
			);
		}

		// MASTER_SWITCH gets the new state, while MASTER_SWITCH_SET is written as true whether or
		// not the preference was found.
		valueStore.put(PreferenceKeys.MASTER_SWITCH, isChecked);
		valueStore.put(PreferenceKeys.MASTER_SWITCH_SET, true);
	}
	public void updateMasterSummary() {
		int checkedCount = countCheckedPreferences();
		// The count is passed both as the plural quantity and as the format argument, so 0 checked
		// selects the form for 0 and inserts 0.
		String summaryText = PluralText.of(2131886085, checkedCount, checkedCount)
				.resolve(context.getResources());

		MaterialManagedSwitchPreference masterPref =
				(MaterialManagedSwitchPreference) preferenceScreen.l(PreferenceKeys.MASTER_SWITCH.key);

		// With no master preference, the summary is computed but never applied.
		if(masterPref != null) {
			// -1 is the default passed to the resolver for the summary color.
			Integer summaryColor = ThemeColors.resolve(
					context,
					2130968863,
					-1
			);

			masterPref.I = summaryText;
			masterPref.F = summaryColor;
		}
	}
}
