// Stand-in for a host camera app type (the host app can not be had here): a view's window-insets
// listener.
package unnamed;

import android.view.View;

public interface InsetsListener {
    WindowInsetsValues onApplyWindowInsets(View view, WindowInsetsValues insets);
}
