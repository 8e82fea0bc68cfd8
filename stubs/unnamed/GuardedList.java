// Stand-in for protobuf-lite's AbstractProtobufList, the base of ArrayVector; the real one is
// package-private. A list that may be frozen: while isMutable is false every change throws.
package unnamed;

import java.util.AbstractList;

public abstract class GuardedList extends AbstractList<Object> implements CopyableList {
    public boolean isMutable;

    protected GuardedList(boolean isMutable) {
        this.isMutable = isMutable;
    }

    /**
     * Subclasses must call this; AbstractProtobufList's own add and remove do.
     */
    protected final void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
