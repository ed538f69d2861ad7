// Stand-in for a host camera app type (the host app can not be had here): a fixed list over an array.
package unnamed;

public class ArrayFixedList<E> extends FixedList<E> {
    private final Object[] items;
    public final int size;

    ArrayFixedList(Object[] items) {
        this.items = items;
        this.size = items.length;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return size;
    }
}
