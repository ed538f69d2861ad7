// Stand-in for the host camera app's wrapper of a developer-settings row (the host app can't be
// had here): the preference and its config key.
package com.google.android.apps.camera.legacy.app.app;

import android.preference.Preference;

public class CameraActivityControllerImpl {
    public final Preference preference;
    public final String key;

    public CameraActivityControllerImpl(Preference preference, String key) {
        this.preference = preference;
        this.key = key;
    }
}
