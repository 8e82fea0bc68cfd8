/*
 * Evaluates a call in four steps: resolve the receiver expression, make the resulting object the
 * interpreter's target while the call runs, invoke the callee with the unevaluated arguments and
 * the caller's Value, then put the old target back.
 */
package unnamed;

/** A call of a class method: on the receiver's object when there is one, else on the target. */
public class FunctionCallExpr extends Expression.ArgumentsExpression {
    public final Receiver receiver;
    public final Function callee;

    public FunctionCallExpr(Expression receiver, Function callee) {
        super(null, 1, null);
        this.receiver = new Receiver(receiver);
        this.callee = callee;
    }

    public Receiver getReceiver() {
        return receiver;
    }

    public Function getCallee() {
        return callee;
    }

    @Override
    public Value evaluate(ScriptInterpreter r, Value value) {
        Object obj = receiver.resolve(r, value);
        Object prev = r.getTarget();
        // A null receiver object leaves the current target in place, so the callee runs on the
        // enclosing target.
        if (obj != null) r.setTarget(obj);
        try {
            return callee.invoke(r, r.getTarget(), getArguments(), value);
        } finally {
            // Restored in finally, so an exception or a nested call leaves the target as it was
            // before this call.
            r.setTarget(prev);
        }
    }

    @Override
    public void accept(Output out) {
        out.writeCallStatement(this);
    }

    @Override
    public DataType getType() {
        // Reports the callee's declared return type without evaluating anything.
        return callee.getReturnType();
    }

    @Override
    public String toString() {
        return "FunctionCallExpr(" + receiver + ", " + callee.getName() + ", " + getArguments() + ")";
    }
}
