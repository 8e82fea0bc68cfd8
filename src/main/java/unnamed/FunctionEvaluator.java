/*
 * An implementation gets the interpreter, the function, its argument list and a Value to fill, and
 * returns the result.
 */
package unnamed;

import java.util.List;

/** Evaluates the builtin functions registered with it, dispatching on the function's index. */
public interface FunctionEvaluator {
    Value evaluate(ScriptInterpreter r, Function fn, List<?> args, Value retVal);
}
