// Stand-in for a host camera app type (the host app can not be had here): the system window
// insets of a window.
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

public class WindowInsetsValues {
    final WindowInsets insets;

    public WindowInsetsValues(WindowInsets insets) {
        this.insets = insets;
    }

    public int getLeft() { return insets.getSystemWindowInsetLeft(); }
    public int getTop() { return insets.getSystemWindowInsetTop(); }
    public int getRight() { return insets.getSystemWindowInsetRight(); }
    public int getBottom() { return insets.getSystemWindowInsetBottom(); }

    public WindowInsetsValues replace(int left, int top, int right, int bottom) {
        return new WindowInsetsValues(new WindowInsets.Builder(insets)
                .setSystemWindowInsets(Insets.of(left, top, right, bottom)).build());
    }
}
