// Stand-in for the host camera app's developer settings screen (the host app can't be had here):
// it fills its screen through the mod's Developer.AddDevSettPref, titles it with the count, and
// adds the log row.
package com.google.android.apps.camera.debug.ui;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.Developer;
import com.google.android.apps.camera.legacy.app.app.CameraActivityControllerImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigMap;

public class DeveloperPreferenceScreenController {
    public Object gcaConfig;
    public Object preferenceScreen;
    public Object sharedPreferences;
    public Object allPreferences;

    public DeveloperPreferenceScreenController(ConfigMap config, SharedPreferences sharedPreferences) {
        this.gcaConfig = config;
        this.sharedPreferences = sharedPreferences;
    }

    public void populate(PreferenceScreen screen) {
        preferenceScreen = screen;
        List<CameraActivityControllerImpl> rows = new ArrayList<>();
        allPreferences = rows;
        screen.setTitle(Developer.CountDevSettPreferences(this, "Developer settings"));
        Developer.AddDevSettPref(this);
        Preference log = new Preference(screen.getContext());
        log.setTitle("Write the settings to the log");
        log.setOnPreferenceClickListener(new Developer.LogListener(this, 0));
        screen.addPreference(log);
        for (CameraActivityControllerImpl row : rows) screen.addPreference(row.preference);
    }
}
