/*
 * Supplies a default flag value by returning a new object from ContentFactory.create() through the
 * shared INSTANCE.
 */
package unnamed;

import java.util.List;

public final class ContentSupplier implements FlagDefaultSupplier {
    public static final ContentSupplier INSTANCE = new ContentSupplier();

    @Override
    public final Object provide() {
        List suppliers = SupplierRegistry.SUPPLIERS;
        return ContentFactory.create();
    }
}
