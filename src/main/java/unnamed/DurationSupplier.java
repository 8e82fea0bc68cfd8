/*
 * Supplies a default flag value: the number from DurationFactory.getValue(), narrowed by an int
 * cast and boxed as an Integer.
 */
package unnamed;

import java.util.List;

public final class DurationSupplier implements FlagDefaultSupplier {
    public static final DurationSupplier INSTANCE = new DurationSupplier();

    @Override
    public final Object provide() {
        List suppliers = SupplierRegistry.SUPPLIERS;
        return Integer.valueOf((int) DurationFactory.getValue());
    }
}
