/*
 * Keeps per-object property values for a script class and hands everything else to that class. A
 * read falls back to the class when the object has no value of its own. Writes to static
 * properties, flag 32, go to the class, and so do all function calls.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An object of a script class. Instance properties live here, one copy per object; static
 * properties and functions stay with the class.
 */
public class ScriptInstance extends Accessible {
    public final ScriptClass metaClass;
    /**
     * Holds entries only for properties assigned on this object; every other property is read from
     * metaClass.
     */
    public final Map<Property, Value> values = new HashMap<>();

    public ScriptInstance(ScriptClass metaClass) {
        this.metaClass = metaClass;
    }

    @Override
    public DataType getMetaClass() {
        return metaClass;
    }

    @Override
    public void readProperty(ScriptInterpreter r, Property property, Value value) {
        Value current = values.get(property);
        // When an entry exists, value takes it through setObject; otherwise metaClass answers, as
        // for an instance property never assigned on this object.
        if (current != null) value.setObject(current);
        else metaClass.readProperty(r, property, value);
    }

    @Override
    public void assignProperty(ScriptInterpreter r, Property property, Value value) {
        if ((property.getFlags() & 32) != 0) metaClass.assignProperty(r, property, value);
        else values.put(property, new Value(value));
    }

    @Override
    public void invokeFunction(ScriptInterpreter r, Function function, List args, Value retVal) {
        metaClass.invokeFunction(r, function, args, retVal);
    }

    @Override
    public String toString() {
        return "ScriptInstance(" + metaClass.getName() + ", " + values + ")";
    }
}
