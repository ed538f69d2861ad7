// Stand-in for the support library's action-mode bar (the host app's copy can not be had here).
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionBarContextView extends LinearLayout {
    public ActionBarContextView(Context context) {
        super(context);
    }
}
