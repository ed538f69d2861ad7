// Stand-in for a host camera app type (the host app can not be had here): window-insets helpers.
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class InsetsCompatUtils {
    public static void setListener(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, new WindowInsetsValues(insets)).insets);
    }

    /** The insets of the window the view is in, null while it is in none. */
    public static WindowInsetsValues getRootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new WindowInsetsValues(insets);
    }

    public static int getSystemUiVisibility(View view) {
        return view.getWindowSystemUiVisibility();
    }

    /** Lets the view apply the insets itself; what it leaves is returned. */
    public static WindowInsetsValues dispatchInsets(View view, WindowInsetsValues insets) {
        return new WindowInsetsValues(view.onApplyWindowInsets(insets.insets));
    }
}
