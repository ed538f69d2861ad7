/*
 * Drives a screen of managed switch preferences headed by a master switch. Preferences added to
 * the builder are checked against the preference store to produce the master summary. Setting the
 * master switch updates its checked state, title and title color, and writes two stored values.
 * The theme-colors setting picks the context theme at construction and is read again on each color
 * lookup. Two lists of preferences can be merged into one new, de-duplicated and sorted list.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import androidx.constraintlayout.widget.R;

import com.google.android.apps.camera.ui.preference.ManagedSwitchPreference;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class ManagedSwitchPreferenceController {
	public final Context context;
	public final SettingsStore settings;
	public final PreferenceStore prefStore;
	public final PreferenceOverrides overrides;
	public final ValueStore valueStore;
	public final PreferenceDependencies dependencies;
	public final AppEventBus eventBus;

	public final FixedListBuilder preferences = FixedList.builder();
	public FixedList cachedPreferences;
	public PreferenceScreen preferenceScreen;  // android.preference.PreferenceScreen
	public Toast toast;

	public final Map preferenceCache = new HashMap();
	public final Map summaryCache = new HashMap();
	public final PackageManager packageManager;

	public ManagedSwitchPreferenceController(
			Context context,
			PreferenceStore preferenceStore,
			PreferenceOverrides overrides,
			ValueStore valueStore,
			PreferenceDependencies dependencies,
			AppEventBus eventBus,
			SettingsStore settings) {

		// Without theme colors the context is wrapped in a fixed theme
		Context themedContext;
		// The setting is read only once here; the color helpers below read it again on every call.
		if (settings.isEnabled(SettingKeys.USE_THEME_COLORS)) {
			themedContext = context;
		} else {
			themedContext = new ThemedContext(context, 2132083307);
		}

		this.context = themedContext;
		this.prefStore = preferenceStore;
		this.overrides = overrides;
		this.valueStore = valueStore;
		this.dependencies = dependencies;
		this.eventBus = eventBus;
		this.settings = settings;
		// The package manager is taken from the original context, not from the themed wrapper.
		this.packageManager = context.getPackageManager();
	}


	/**
	 * Counts builder entries whose key is enabled in the store. The list is built fresh on each
	 * call, so preferences added since the last call are included. Every entry must be a
	 * ManagedSwitchPreference, and the built list must be an ArrayFixedList.
	 */
	public int countCheckedPreferences() {
		int checkedCount = 0;
		List preferencesList = preferences.build();
		int size = ((ArrayFixedList) preferencesList).size;

		for(int i = 0; i < size; i++) {
			ManagedSwitchPreference switchPref =
					(ManagedSwitchPreference) preferencesList.get(i);

			if(prefStore.isEnabled(switchPref.getKey())) {
				checkedCount++;
			}
		}

		return checkedCount;
	}

	/**
	 * With theme colors on, the checked flag is ignored and a theme attribute is resolved, with
	 * black as the fallback. Otherwise the state picks one of two fixed color resources.
	 */
	public int getSwitchColor(boolean isChecked) {
		if (this.settings.isEnabled(SettingKeys.USE_THEME_COLORS)) {
			return ThemeColors.resolve(
					this.context,
					R.attr.deltaPolarRadius,
					Color.BLACK
			);
		}

		int colorId = isChecked ? 2131099725 : 2131101681;
		return this.context.getResources().getColor(colorId, null);
	}

	/**
	 * Entries from section1 are added before those from section2, and the result is a new
	 * FixedList built from the filtered, mapped, sorted and unwrapped stream.
	 */
	public FixedList buildSortedPreferences(List section1, List section2) {
		FixedListBuilder builder = FixedList.builder();
		builder.addAll(section1);
		builder.addAll(section2);

		// Drops duplicates by key, then sorts the mapped entries
		return FixedList.copyOf((ArrayList) builder.build()
				.stream()
				.filter(new DistinctFilter(new ConcurrentHashMap<>(), PreferenceFunctions.MANAGED_DISTINCT_KEY, 2))
				.map(new ManagedSwitchPreferenceMapper(this))
				.sorted(Comparator.comparing(PreferenceFunctions.MANAGED_SORT_KEY))
				.map(PreferenceFunctions.MANAGED_UNWRAP)
				.collect(Collectors.toCollection(ListFactories.MANAGED_SWITCH_PREFERENCES)));
	}

	public String getStateSummary(boolean isChecked) {
		int resourceId = isChecked ? 2132018255 : 2132018254;
		return context.getResources().getString(resourceId);
	}

	/**
	 * Keeps the widget and the store in step, because countCheckedPreferences reads only the
	 * store.
	 */
	public void setPreferenceChecked(ManagedSwitchPreference pref, boolean checked) {
		pref.setChecked(checked);
		prefStore.setEnabled(pref.getKey(), checked);
	}

	/**
	 * Requires preferenceScreen to be set and to hold the master switch, or this throws before any
	 * value is stored. MASTER_SWITCH_SET is written as true whatever the new state.
	 */
	public void updateMasterSwitch(boolean isChecked) {
		ManagedSwitchPreference masterPref =
				(ManagedSwitchPreference) preferenceScreen.findPreference(PreferenceKeys.MASTER_SWITCH.key);

		masterPref.setChecked(isChecked);
		masterPref.setTitle(getStateSummary(isChecked));
		masterPref.titleColor = getSwitchColor(isChecked);

		valueStore.put(PreferenceKeys.MASTER_SWITCH, isChecked);
		valueStore.put(PreferenceKeys.MASTER_SWITCH_SET, true);
	}

	public void updateMasterSummary() {
		int checkedCount = countCheckedPreferences();

		// The count is passed both as the plural quantity and as the format argument: 3 checked
		// selects the form for 3 and inserts 3.
		String summaryText = PluralText.of(2131886085, checkedCount, checkedCount)
				.resolve(context.getResources());

		ManagedSwitchPreference masterPref =
				(ManagedSwitchPreference) preferenceScreen.findPreference(PreferenceKeys.MASTER_SWITCH.key);

		// -1 is used when theme colors are off, and it is also the default passed to the resolver.
		Integer summaryColor = -1;
		if (settings.isEnabled(SettingKeys.USE_THEME_COLORS)) {
			summaryColor = ThemeColors.resolve(context, 2130968863, -1);
		}

		masterPref.summaryText = summaryText;
		masterPref.summaryColor = summaryColor;
	}
}
