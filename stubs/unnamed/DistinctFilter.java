// Stand-in for a host camera app type (the host app can not be had here): lets through the first item of each key.
package unnamed;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class DistinctFilter implements Predicate<Object> {
    private final Map<Object, Boolean> seen;
    private final Function<Object, Object> key;

    public DistinctFilter(Map<Object, Boolean> seen, Function<Object, Object> key, int kind) {
        this.seen = seen;
        this.key = key;
    }

    @Override
    public boolean test(Object item) {
        return seen.putIfAbsent(key.apply(item), Boolean.TRUE) == null;
    }
}
