package unnamed;

import java.util.List;

public final class DefaultSetSupplier implements ValueSupplier2 {
    public static final DefaultSetSupplier INSTANCE = new DefaultSetSupplier();

    @Override
    public final Object supply() {
        // Reading the registry makes sure it is initialized first.
        List registered = ValueRegistry.entries;
        return SetConstants.defaultValue();
    }
}
