/*
 * Holds a built-in's name, index, evaluator and return type; invoke passes the function itself to
 * the evaluator, so the evaluator can read its index, and returns the evaluator's Value.
 */
package unnamed;

import java.util.List;

/** A function that FunctionRegistry.define registers: its evaluator runs it by index. */
public class BuiltinFunction implements Function {
    public final String name;
    public final int index;
    public final FunctionEvaluator evaluator;
    public final DataType returnType;

    public BuiltinFunction(String name, int index, FunctionEvaluator evaluator, DataType returnType) {
        this.name = name;
        this.index = index;
        this.evaluator = evaluator;
        this.returnType = returnType;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DataType getReturnType() {
        return returnType;
    }

    @Override
    public Value invoke(ScriptInterpreter r, Object receiver, List args, Value retVal) {
        return evaluator.evaluate(r, this, args, retVal);
    }

    @Override
    public String toString() {
        return "BuiltinFunction(" + name + ", " + index + ")";
    }
}
