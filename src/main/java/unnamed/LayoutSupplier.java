/*
 * Supplies a default flag value by returning the object built by LayoutFactory.create() through
 * the shared INSTANCE.
 */
package unnamed;

import java.util.List;

public final class LayoutSupplier implements FlagDefaultSupplier {
    public static final LayoutSupplier INSTANCE = new LayoutSupplier();

    @Override
    public final Object provide() {
        List suppliers = SupplierRegistry.SUPPLIERS;
        return LayoutFactory.create();
    }
}
