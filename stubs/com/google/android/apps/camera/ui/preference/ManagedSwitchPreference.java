// Stand-in for the host camera app's managed switch preference (the host app can't be had here):
// it stores nothing itself; its change listener keeps the value.
package com.google.android.apps.camera.ui.preference;

import android.content.Context;
import android.preference.SwitchPreference;

public class ManagedSwitchPreference extends SwitchPreference {
    public ManagedSwitchPreference(Context context) {
        super(context);
        setPersistent(false);
    }
}
