// Stand-in for the host camera app's switch preference (the host app can't be had here): a switch
// whose state is stored as the string "1" or "0", as the mod's settings readers expect.
package com.google.android.apps.camera.ui.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

public class ManagedSwitchPreference extends SwitchPreference {
    public ManagedSwitchPreference(Context context) {
        super(context);
    }

    public ManagedSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistBoolean(boolean value) {
        return persistString(value ? "1" : "0");
    }

    @Override
    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        return "1".equals(getPersistedString(defaultReturnValue ? "1" : "0"));
    }
}
