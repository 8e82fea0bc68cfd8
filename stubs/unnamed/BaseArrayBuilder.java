// Stand-in for Guava's ImmutableCollection.ArrayBasedBuilder, the base of ArrayBuilder; the real one is
// package-private. It holds the elements added so far.
package unnamed;

public abstract class BaseArrayBuilder {
    public Object[] contents;
    public int size;
    /** True once contents were handed to a built list, so the next change must copy them first. */
    public boolean shared;

    public BaseArrayBuilder(int initialCapacity) {
        // A negative capacity throws NegativeArraySizeException here. Guava's builder checks first
        // and throws IllegalArgumentException.
        this.contents = new Object[initialCapacity];
    }
}
