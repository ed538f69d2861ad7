// Stand-in for a host camera app type (the host app can not be had here): a plural string with its quantity and arguments.
package unnamed;

import android.content.res.Resources;

public class PluralText {
    private final int id, quantity;
    private final Object[] args;

    private PluralText(int id, int quantity, Object[] args) {
        this.id = id;
        this.quantity = quantity;
        this.args = args;
    }

    public static PluralText of(int id, int quantity, Object... args) {
        return new PluralText(id, quantity, args);
    }

    public String resolve(Resources resources) {
        return resources.getQuantityString(id, quantity, args);
    }
}
