/*
 * Describes a class member by name and type. The defaults make a property non-static with no
 * initializer, and setInitExpr ignores its argument unless a subclass overrides it.
 */
package unnamed;

/**
 * A named, typed member of a class, with its flags (32 = static) and its initial value
 * expression.
 */
public abstract class Property {
    public abstract String getName();

    public abstract DataType getType();

    public int getFlags() {
        return 0;
    }

    public Expression getInitExpr() {
        return null;
    }

    public void setInitExpr(Expression initExpr) {
    }

    @Override
    public String toString() {
        // getType must not return null here, or toString fails.
        return "Property(" + getName() + ": " + getType().getName() + ")";
    }
}
