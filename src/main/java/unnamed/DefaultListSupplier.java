package unnamed;

import java.util.List;

public final class DefaultListSupplier implements FlagDefaultSupplier {
    public static final DefaultListSupplier INSTANCE = new DefaultListSupplier();

    @Override
    public final Object provide() {
        // Reading the registry makes sure it is initialized first.
        List registered = ValueRegistry.entries;
        return ListConstants.defaultValue();
    }
}
