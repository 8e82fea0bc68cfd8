package unnamed;

import java.util.List;

public final class DefaultListSupplier implements ValueSupplier2 {
    public static final DefaultListSupplier INSTANCE = new DefaultListSupplier();

    @Override
    public final Object supply() {
        // Reading the registry makes sure it is initialized first.
        List registered = ValueRegistry.entries;
        return ListConstants.defaultValue();
    }
}
