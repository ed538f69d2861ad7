// Stand-in for a host camera app type (the host app can not be had here): the action mode's
// menu, whose item views report accessibility focus through it.
package unnamed;

import android.view.View;

public class MenuWrapper {
    public MenuListener listener;

    public void addItem(View item) {
        item.setAccessibilityDelegate(new ActionMenuAccessibilityDelegate(this));
    }
}
