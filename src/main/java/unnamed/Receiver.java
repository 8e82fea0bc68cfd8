/*
 * Wraps an optional expression for the object that a member access or call applies to, and
 * evaluates that expression on demand.
 */
package unnamed;

/** The object an access or call is made on; empty means the current target. */
public class Receiver {
    public final Expression expression;

    public Receiver(Expression expression) {
        this.expression = expression;
    }

    public Expression getExpression() {
        return expression;
    }

    public boolean isEmpty() {
        return expression == null;
    }

    /** Evaluates the receiver into value and returns its object, or null when empty. */
    public Object resolve(ScriptInterpreter r, Value value) {
        // An empty receiver returns before any evaluation, so value is left as it was.
        if (expression == null) return null;
        // The expression writes its result into the caller's value, and only the raw object is
        // returned.
        return expression.evaluate(r, value).getRaw();
    }

    public void accept(Output out) {
        out.writeObjectPrefix(this);
    }

    @Override
    public String toString() {
        return "Receiver(" + expression + ")";
    }
}
