// Stand-in for a host camera app type (the host app can not be had here): the hidden View method
// that splits insets between a view and its content, null where the platform has none.
package unnamed;

import android.graphics.Rect;
import android.view.View;

import java.lang.reflect.Method;

public class ViewReflection {
    public static final Method fitSystemWindowsMethod = find();

    private static Method find() {
        try {
            Method method = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            return null;
        }
    }
}
