// Stand-in for the Firebase Analytics registry of flag default suppliers that DefaultListSupplier and
// DefaultSetSupplier read; the SDK is not served.
package unnamed;

import java.util.List;

public final class ValueRegistry {
    public static final List<FlagDefaultSupplier> entries = List.of(DefaultListSupplier.INSTANCE, DefaultSetSupplier.INSTANCE);

    private ValueRegistry() {
    }
}
