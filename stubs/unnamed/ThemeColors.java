// Stand-in for a host camera app type (the host app can not be had here): a colour from the theme.
package unnamed;

import android.content.Context;
import android.util.TypedValue;

public class ThemeColors {
    /** The theme's colour for attr; fallback when the theme has none. */
    public static Integer resolve(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) return fallback;
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
