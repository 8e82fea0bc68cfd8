/*
 * Terminal chain node with no parent, built with Integer.MAX_VALUE. size() is 1 while isEmpty() is
 * true, valueAt returns the inherited returnState for every index, and it prints as "$".
 */
package unnamed;

public class RootSentinel extends SingleChainNode {
    public RootSentinel() {
        super(null, Integer.MAX_VALUE);
    }

    @Override
    public ChainNode parentAt(int i) {
        return null;
    }

    @Override
    public int valueAt(int i) {
        return this.returnState;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public String toString() {
        return "$";
    }

    // Equal only to the very same instance.
    @Override
    public boolean equals(Object other) {
        return this == other;
    }
}
