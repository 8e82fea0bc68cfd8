// Stand-in for the Firebase Analytics registry of flag default suppliers that ContentSupplier,
// DurationSupplier and LayoutSupplier read; the SDK is not served.
package unnamed;

import java.util.List;

public final class SupplierRegistry {
    public static final List<FlagDefaultSupplier> SUPPLIERS =
            List.of(ContentSupplier.INSTANCE, DurationSupplier.INSTANCE, LayoutSupplier.INSTANCE);

    private SupplierRegistry() {
    }
}
