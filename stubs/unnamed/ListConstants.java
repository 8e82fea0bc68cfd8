// Stand-in for the default of a Firebase Analytics list flag, which DefaultListSupplier supplies; the SDK
// is not served, and its default here is the empty list.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ListConstants {
    private ListConstants() {
    }

    public static List<Object> defaultValue() {
        return Collections.emptyList();
    }
}
