// Stand-in for the default of a Firebase Analytics set flag, which DefaultSetSupplier supplies; the SDK
// is not served, and its default here is the empty set.
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class SetConstants {
    private SetConstants() {
    }

    public static Set<Object> defaultValue() {
        return Collections.emptySet();
    }
}
