package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

/**
 * List backed by an array. Only the first size slots of elements hold live items; size must never
 * exceed elements.length.
 */
public final class ArrayVector extends GuardedList implements RandomAccess {

    /**
     * Shared and immutable, so every mutator reaches ensureMutable first.
     */
    public static final ArrayVector EMPTY = new ArrayVector(new Object[0], 0,  /*isMutable:*/false);

    public static ArrayVector empty() {
        return EMPTY;
    }

    public Object[] elements;

    public int size;

    /**
     * The array is stored as given, not copied, so the caller must not keep writing to it.
     */
    public ArrayVector(Object[] elements, int size, boolean isMutable) {
        super(isMutable);
        this.elements = elements;
        this.size = size;
    }

    /**
     * @throws IndexOutOfBoundsException {@inheritDoc}
     * @throws UnsupportedOperationException {@inheritDoc}
     */
    @Override
    public final void add(int idx, Object element) {
        ensureMutable();
        // idx equal to size is allowed and appends.
        if (idx < 0 || idx > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(idx));
        }
        if (size < elements.length) {
            // There is spare capacity, so the tail shifts right by one in place.
            System.arraycopy(elements, idx, elements, idx + 1, size - idx);
        } else {
            // Grow by half plus one.
            Object newArray[] = new Object[(size * 3)/2 + 1];
            // The head and tail are copied around a one-slot gap at idx, so a second shift is not
            // needed.
            System.arraycopy(elements, 0, newArray, 0, idx);
            System.arraycopy(elements, idx, newArray, idx + 1, size - idx);
            elements = newArray;
        }
        elements[idx] = element;
        size++;
        modCount++;
    }

    /**
     * @throws IndexOutOfBoundsException if the specified index is negative or is not less than the current size of this array vector
     */
    @Override
    public final Object get(int idx) {
        checkIndex(idx);
        return elements[idx];
    }

    /**
     * @throws IllegalArgumentException if the new capacity is less than the current size of the array vector
     */
    @Override
    public final CopyableList truncatedCopy(int newSize) {
        // newSize is the capacity of the copy, not its size. Example: size 3 and newSize 5 give a
        // mutable copy with capacity 5 and size 3.
        if (newSize >= size) {
            Object[] newElements = Arrays.copyOf(elements, newSize);
            return new ArrayVector(newElements, size, /*isMutable:*/true);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * @throws IndexOutOfBoundsException {@inheritDoc}
     * @throws UnsupportedOperationException {@inheritDoc}
     */
    @Override
    public final Object remove(int idx) {
        ensureMutable();
        checkIndex(idx);
        Object result = elements[idx];
        // Removing the last item needs no shift.
        if (idx < size - 1) {
            System.arraycopy(elements, idx + 1, elements, idx,  size - idx - 1);
        }
        size--;
        modCount++;
        return result;
    }

    /**
     * @throws IndexOutOfBoundsException {@inheritDoc}
     * @throws UnsupportedOperationException {@inheritDoc}
     */
    @Override
    public final Object set(int idx, Object element) {
        ensureMutable();
        checkIndex(idx);
        Object oldValue = elements[idx];
        elements[idx] = element;
        // Counts as a modification, just like add and remove.
        modCount++;
        return oldValue;
    }

    public final String outOfBoundsMessage(int i) {
        return "Index:" + i + ", Size:" + size;
    }

    public final void checkIndex(int i) {
        if (i < 0 || i >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final boolean add(Object o) {
        ensureMutable();
        // Growth examples: capacity 0 grows to 1, 2 grows to 4, 4 grows to 7.
        if (size == elements.length) {
            // Grow by half plus one.
            elements = Arrays.copyOf(elements, (size * 3)/2 + 1);
        }
        elements[size++] = o;
        modCount++;
        return true;
    }

}
