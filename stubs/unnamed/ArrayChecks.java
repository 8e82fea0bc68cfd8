// Stand-in for Guava's ObjectArrays.checkElementsNotNull, which is package-private.
package unnamed;

public final class ArrayChecks {
    private ArrayChecks() {
    }

    /** Throws NullPointerException for the first null among the first length elements. */
    public static Object[] checkElementsNotNull(Object[] array, int length) {
        for (int i = 0; i < length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return array;
    }
}
