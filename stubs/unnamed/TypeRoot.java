// Stand-in for the base class of BaseType, from a library that is not known; BaseType adds nothing to it.
package unnamed;

public abstract class TypeRoot {
}
