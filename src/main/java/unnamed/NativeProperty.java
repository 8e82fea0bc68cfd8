/*
 * Holds a property's name, flags, type and owning class name, and builds its two accessors on
 * demand as FunctionDefs. getValue runs the getter and setValue runs the setter, each passing the
 * interpreter, target, arguments and value through unchanged.
 */
package unnamed;

import java.util.List;

/** A property written in a script with get() and set(v) accessors, run as script functions. */
public class NativeProperty extends FunctionProperty {
    public final String name;
    public final int flags;
    public final DataType type;
    public final String className;
    /**
     * Public and assignable: a FunctionDef placed here before first use is used instead of a built
     * one.
     */
    public FunctionDef getter;
    public FunctionDef setter;

    public NativeProperty(String name, int flags, DataType type, String className) {
        this.name = name;
        this.flags = flags;
        this.type = type;
        this.className = className;
    }

    public FunctionDef getterFunction() {
        // Built on the first call and cached. The name is "get" followed by name unchanged, so a
        // property named width gets getwidth.
        if (getter == null) getter = accessor("get" + name);
        return getter;
    }

    public FunctionDef setterFunction() {
        if (setter == null) setter = accessor("set" + name);
        return setter;
    }

    private FunctionDef accessor(String fnName) {
        FunctionDef fn = FunctionDef.create(fnName, flags, type, className);
        // Applied to setters as well, so both accessors declare the property's type as their
        // return type.
        fn.setReturnType(type);
        return fn;
    }

    @Override
    public Value getValue(ScriptInterpreter r, Object target, List args, Value value) {
        return getterFunction().invoke(r, target, args, value);
    }

    @Override
    public Value setValue(ScriptInterpreter r, Object target, List args, Value value) {
        return setterFunction().invoke(r, target, args, value);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DataType getType() {
        return type;
    }

    @Override
    public int getFlags() {
        return flags;
    }
}
