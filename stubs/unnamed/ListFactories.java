// Stand-in for a host camera app type (the host app can not be had here): makes the lists that sorted switches are collected in.
package unnamed;

import java.util.ArrayList;
import java.util.function.Supplier;

public class ListFactories {
    public static final Supplier<ArrayList<Object>> SWITCH_PREFERENCES = ArrayList::new;
    public static final Supplier<ArrayList<Object>> MANAGED_SWITCH_PREFERENCES = ArrayList::new;
}
