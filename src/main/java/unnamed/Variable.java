/*
 * Describes a local slot by name, type, stack offset, flags and an optional initializer, and when
 * executed writes the initial value into that slot. Several getters are aliases: getOffset and
 * getIndex both return offset, and three getters return defaultValue.
 */
package unnamed;

/**
 * A local variable or parameter: a slot of the current stack frame. As a statement it declares
 * the variable, storing its initial value (or the type's empty value) in the slot.
 */
public class Variable extends Statement {
    public final String name;
    public DataType type;
    public final int offset;
    public final int flags;
    public final Expression defaultValue;

    public Variable(String name, DataType type, int offset, int flags, Expression defaultValue) {
        this.name = name;
        // A missing type becomes DataType.ANY, so a constructed variable always has a type.
        this.type = type != null ? type : DataType.ANY;
        this.offset = offset;
        this.flags = flags;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public DataType getType() {
        return type;
    }

    public void setType(DataType type) {
        this.type = type;
    }

    public DataType getDataType() {
        return type;
    }

    public void setDataType(DataType type) {
        this.type = type;
    }

    public int getOffset() {
        return offset;
    }

    public int getIndex() {
        return offset;
    }

    public int getTypeCode() {
        // Recomputed from the current type on every call, so a setType before execute changes the
        // empty value that gets created.
        return Value.Companion.tagOfDataType(type);
    }

    public Expression getDefaultValue() {
        return defaultValue;
    }

    public Expression getDefaultExpression() {
        return defaultValue;
    }

    public Expression getDeclaration() {
        return defaultValue;
    }

    /** The declaration's modifier flags, which the code writer puts before the name. */
    public int getFlags() {
        return flags;
    }

    @Override
    public void execute(ScriptInterpreter r) {
        // Each run starts from a new Value rather than whatever the slot held before.
        Value value = new Value();
        if (defaultValue != null) defaultValue.evaluate(r, value);
        else value.changeType(getTypeCode());
        r.getStack().assignValue(offset, value, name);
    }

    @Override
    public void accept(Output visitor) {
        visitor.writeVariableDeclaration(this);
    }

    @Override
    public String toString() {
        return "Variable(" + name + ": " + type.getName() + " @" + offset + ")";
    }
}
