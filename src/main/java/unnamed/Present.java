/*
 * OptionalValue that always holds a reference. equals, hashCode and toString all delegate to that
 * reference, so it must be non-null for them to work.
 */
package unnamed;

/**
 * Implementation of an {@link OptionalValue} instance which
 * contains a reference.
 */
public final class Present extends OptionalValue {
    public final Object reference;

    public Present(Object reference) {
        this.reference = reference;
    }

    public final Object get() {
        return this.reference;
    }

    public final boolean isPresent() {
        return true;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Present) {
            return this.reference.equals(((Present) obj).reference);
        }
        return false;
    }

    public final int hashCode() {
        // Two Present values with equal references get equal hashes, matching equals.
        return 1502476572 + this.reference.hashCode();
    }

    public final String toString() {
        return "Optional.of(" + this.reference.toString() + ")";
    }
}
