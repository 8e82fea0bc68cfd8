/*
 * Scripts go through getProperty and setProperty, which forward to the subclass's readProperty and
 * assignProperty; invokeFunction hands its result back through retVal, not a return value.
 * convertTo decides a cast from getMetaClass alone.
 */
package unnamed;

import java.util.List;

/**
 * An object whose properties and functions scripts reach: classes and their instances.
 * readProperty reads a property into the value and assignProperty stores the value; getProperty
 * and setProperty are the names the expressions call.
 */
public abstract class Accessible {
    public abstract DataType getMetaClass();

    public abstract void readProperty(ScriptInterpreter r, Property property, Value value);

    public abstract void assignProperty(ScriptInterpreter r, Property property, Value value);

    public abstract void invokeFunction(ScriptInterpreter r, Function function, List args, Value retVal);

    /**
     * Not final, so a subclass can wrap reads while readProperty stays the plain access.
     */
    public void getProperty(ScriptInterpreter r, Property property, Value value) {
        readProperty(r, property, value);
    }

    public void setProperty(ScriptInterpreter r, Property property, Value value) {
        assignProperty(r, property, value);
    }

    /** A cast keeps the object when its class is the type or a subclass of it. */
    public Object convertTo(DataType type) {
        if (getMetaClass().isSubclassOf(type)) return this;
        // Other types throw with both type names, as in "A is not a B".
        throw new ClassCastException(getMetaClass().getName() + " is not a " + type.getName());
    }
}
