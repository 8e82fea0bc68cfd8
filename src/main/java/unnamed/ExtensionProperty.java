/*
 * Pairs a name and type with a getter function and offers no setter; register builds the getter
 * from a class method and adds the property to a builtin class.
 */
package unnamed;

/**
 * A read-only property added to a builtin class: its getter is a Java method called with the
 * receiver, as in x.deg.
 */
public class ExtensionProperty extends Property {
    public final String name;
    public final DataType type;
    public final Function getter;

    public ExtensionProperty(String name, DataType type, Function getter) {
        this.name = name;
        this.type = type;
        this.getter = getter;
    }

    public static ExtensionProperty register(DataType owner, String name, DataType type, Class<?> cls, String method) {
        // The getter is bound with useInstance and extension false: a static method is called on
        // its class, any other with the receiver as its target. owner must be a BuiltinClass or
        // the cast throws.
        ExtensionProperty property = new ExtensionProperty(name, type, new DynamicFunction(name, cls, false, method, type, false));
        ((DataType.BuiltinClass) owner).addProperty(property);
        return property;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DataType getType() {
        return type;
    }

    public Function getGetter() {
        return getter;
    }

    public Function getSetter() {
        return null;
    }
}
