// Stand-in for a host camera app type (the host app can not be had here): a context in a given theme.
package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class ThemedContext extends ContextThemeWrapper {
    public ThemedContext(Context base, int theme) {
        super(base, theme);
    }
}
