// Stand-in for Guava's ImmutableList as ArrayBuilder builds it (Guava's asImmutableList(array, length) is
// package-private): an unmodifiable list of the first size elements of an array.
package unnamed;

import java.util.AbstractList;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * Not an ImmutableList, so Guava's copyOf copies it instead of returning it as is.
 */
public final class ImmutableArrayList extends AbstractList<Object> implements RandomAccess {
    private final Object[] elements;
    private final int size;

    private ImmutableArrayList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    public static ImmutableArrayList asList(Object[] elements, int size) {
        return new ImmutableArrayList(elements, size);
    }

    @Override
    public Object get(int index) {
        return elements[Objects.checkIndex(index, size)];
    }

    @Override
    public int size() {
        return size;
    }
}
