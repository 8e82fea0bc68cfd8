// Stand-in for antlr4-runtime's PredictionContext as RootSentinel's base sees it: a chain of return
// states, each entry with its parent. Its one-entry subclass can't extend the real
// SingletonPredictionContext, whose constructor is package-private, so the chain is written here.
package unnamed;

public abstract class ChainNode {
    /** The parent of entry i, or null at the root. */
    public abstract ChainNode parentAt(int i);

    /** The return state of entry i. */
    public abstract int valueAt(int i);

    public abstract int size();

    public boolean isEmpty() {
        // This is always false. In ANTLR, isEmpty is true for its empty context.
        return false;
    }
}
