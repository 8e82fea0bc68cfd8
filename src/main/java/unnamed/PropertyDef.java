/*
 * Lets code read and write a property; each call gets the interpreter, the target object, the
 * arguments and a Value.
 */
package unnamed;

import java.util.List;

/** A property read and written through functions. */
public interface PropertyDef {
    Value getValue(ScriptInterpreter r, Object target, List args, Value value);

    Value setValue(ScriptInterpreter r, Object target, List args, Value value);
}
