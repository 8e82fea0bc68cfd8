// Stand-in for the supplier type of the Firebase Analytics flag defaults (ContentSupplier, DurationSupplier,
// ...); the SDK is not served. Its suppliers name the one method either provide or supply, so each
// answers through the other, and a supplier overrides one of them.
package unnamed;

public interface ValueSupplier2 {
    default Object provide() {
        return supply();
    }

    default Object supply() {
        return provide();
    }
}
