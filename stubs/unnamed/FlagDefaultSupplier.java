// Stand-in for the supplier type of the Firebase Analytics flag defaults (ContentSupplier, DurationSupplier,
// ...); the SDK is not served. provide answers a flag's default value.
package unnamed;

public interface FlagDefaultSupplier {
    Object provide();
}
