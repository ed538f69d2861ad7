// Stand-in for the host camera app's material switch preference (the host app can't be had
// here): its key (t), state, title and colours, and summary text and colour.
package com.google.android.apps.camera.ui.preference;

public class MaterialManagedSwitchPreference {
    public final String t;
    public boolean checked;
    public CharSequence title;
    public Integer h, F;
    public String I;

    public MaterialManagedSwitchPreference(String key) {
        t = key;
    }

    /** Sets the state. */
    public void k(boolean checked) {
        this.checked = checked;
    }

    /** Sets the title. */
    public void R(CharSequence title) {
        this.title = title;
    }
}
