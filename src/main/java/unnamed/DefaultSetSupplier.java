package unnamed;

import java.util.List;

public final class DefaultSetSupplier implements FlagDefaultSupplier {
    public static final DefaultSetSupplier INSTANCE = new DefaultSetSupplier();

    @Override
    public final Object provide() {
        // Reading the registry makes sure it is initialized first.
        List registered = ValueRegistry.entries;
        return SetConstants.defaultValue();
    }
}
