/*
 * Brackets process between visitor.enter and visitor.exit. The entry passed to enter is built from
 * this node and the subclass's delegate, and enter's result is then handed to exit.
 */
package unnamed;

public abstract class TrackedAbstractNode extends AbstractNode {

    private static final long serialVersionUID = 1L;

    @Override
    public void accept(SymbolTableEntry ste, EvaluationContext context, NodeVisitor visitor) {
        TrackingEntry entry = visitor.enter(ste, visitor.entryFor(this, getDelegate()));
        process(ste, context);
        visitor.exit(ste, entry);
    }

    public abstract NodeDelegate getDelegate();  
}
