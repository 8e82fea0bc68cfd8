// Stand-in for antlr4-runtime's SingletonPredictionContext, the base of RootSentinel; the real one's
// constructor is package-private. One entry: a parent and a return state.
package unnamed;

public class SingleChainNode extends ChainNode {
    public final ChainNode parent;
    public final int returnState;

    public SingleChainNode(ChainNode parent, int returnState) {
        this.parent = parent;
        this.returnState = returnState;
    }

    @Override
    public ChainNode parentAt(int i) {
        return parent;
    }

    @Override
    public int valueAt(int i) {
        return returnState;
    }

    @Override
    public int size() {
        return 1;
    }
}
