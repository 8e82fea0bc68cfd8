// Stand-in for the node base of TrackedAbstractNode, from an expression or template engine that is not
// known: a node is visited with the symbol table entry and context it is evaluated in, and processes them.
package unnamed;

import java.io.Serializable;

public abstract class AbstractNode implements Serializable {
    private static final long serialVersionUID = 1L;

    public void accept(SymbolTableEntry ste, EvaluationContext context, NodeVisitor visitor) {
        process(ste, context);
    }

    public abstract void process(SymbolTableEntry ste, EvaluationContext context);
}
