// Stand-in for the host camera app's managed switch preference (the host app can't be had here):
// it stores nothing itself; its change listener keeps the value.
package com.google.android.apps.camera.ui.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.TextView;

public class ManagedSwitchPreference extends SwitchPreference {
    /** Colours and text that the host's controllers give the row. */
    public int titleColor;
    public String summaryText;
    public Integer summaryColor;

    public ManagedSwitchPreference(Context context) {
        super(context);
        setPersistent(false);
    }

    @Override
    public CharSequence getSummary() {
        return summaryText != null ? summaryText : super.getSummary();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = view.findViewById(android.R.id.title), summary = view.findViewById(android.R.id.summary);
        if (titleColor != 0 && title != null) title.setTextColor(titleColor);
        if (summaryColor != null && summary != null) summary.setTextColor(summaryColor);
    }
}
