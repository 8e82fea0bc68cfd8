// Stand-in for the base of Type6, from a library that is not known: a variant that reports its type code.
package unnamed;

public abstract class TypeVariant {
    public abstract int getType();
}
