package unnamed;

/**
 * A named, typed member of a class. The index holds the flags (32 = static) and the parent holds
 * the initial value expression.
 */
public abstract class Property {
    public abstract String getName();

    public abstract DataType getType();

    public int getIndex() {
        return 0;
    }

    public Expression getParent() {
        return null;
    }

    public void setParent(Expression parent) {
    }

    public int getFlags() {
        return getIndex();
    }

    public int getTypeId() {
        return getIndex();
    }

    public Expression getInitExpr() {
        return getParent();
    }

    @Override
    public String toString() {
        return "Property(" + getName() + ": " + getType().getName() + ")";
    }
}
