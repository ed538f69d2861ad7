// Stand-in for a host camera app type (the host app can not be had here): a colour resource.
package unnamed;

import android.content.Context;

public class ResourceColors {
    public static int get(Context context, int id) {
        return context.getColor(id);
    }
}
