// Stand-in for a host camera app type (the host app can not be had here): a list that does not change once built.
package unnamed;

import java.util.AbstractList;
import java.util.Collection;

public abstract class FixedList<E> extends AbstractList<E> {
    public static <E> FixedListBuilder<E> builder() {
        return new FixedListBuilder<>();
    }

    public static <E> FixedList<E> copyOf(Collection<E> items) {
        return new ArrayFixedList<>(items.toArray());
    }
}
