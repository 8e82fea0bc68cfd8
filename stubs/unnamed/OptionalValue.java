// Stand-in for Guava's Optional, the base of Present; the real one's constructor is package-private.
package unnamed;

public abstract class OptionalValue {
    public abstract Object get();

    public abstract boolean isPresent();
}
