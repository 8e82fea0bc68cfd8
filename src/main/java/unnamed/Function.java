/*
 * Declares what every callable supplies: its name, its declared return type, and invoke, which
 * takes the interpreter, a receiver object, the argument list and a Value to fill and return.
 */
package unnamed;

import java.util.List;

/**
 * Something a formula can call: script functions, builtin and reflectively bound functions, and
 * class instantiation. The arguments are passed as unevaluated expressions.
 */
public interface Function {
    String getName();

    DataType getReturnType();

    Value invoke(ScriptInterpreter r, Object receiver, List args, Value retVal);

    /** The first function of that name, ignoring case; the receiver type is not consulted. */
    static Function find(List functions, String name, DataType receiverType) {
        // A linear scan in list order, so the first match wins among duplicates; an empty list
        // gives null, and an element that is not a Function throws ClassCastException.
        for (Object fn : functions) {
            if (((Function) fn).getName().equalsIgnoreCase(name)) return (Function) fn;
        }
        return null;
    }
}
