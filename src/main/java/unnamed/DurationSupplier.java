package unnamed;

import java.util.List;

public final class DurationSupplier implements ValueSupplier2 {
    public static final DurationSupplier INSTANCE = new DurationSupplier();

    @Override
    public final Object provide() {
        List suppliers = SupplierRegistry.SUPPLIERS;
        // The int cast truncates or wraps the factory value before boxing.
        return Integer.valueOf((int) DurationFactory.getValue());
    }
}
