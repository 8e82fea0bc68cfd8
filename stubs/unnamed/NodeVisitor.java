// Stand-in for the visitor that TrackedAbstractNode reports to, from an engine that is not known: each
// enter is paired with the exit that gets the entry it returned.
package unnamed;

public interface NodeVisitor {
    TrackingEntry entryFor(AbstractNode node, NodeDelegate delegate);

    TrackingEntry enter(SymbolTableEntry ste, TrackingEntry entry);

    void exit(SymbolTableEntry ste, TrackingEntry entry);
}
