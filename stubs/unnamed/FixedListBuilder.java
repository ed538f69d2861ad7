// Stand-in for a host camera app type (the host app can not be had here): collects items for a fixed list.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FixedListBuilder<E> {
    private final List<E> items = new ArrayList<>();

    public FixedListBuilder<E> add(E item) {
        items.add(item);
        return this;
    }

    public FixedListBuilder<E> addAll(Collection<E> more) {
        items.addAll(more);
        return this;
    }

    public FixedList<E> build() {
        return FixedList.copyOf(items);
    }
}
