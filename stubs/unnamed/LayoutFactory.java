// Stand-in for the default of a Firebase Analytics flag, which LayoutSupplier supplies; the SDK is not
// served, and its default here is the empty text.
package unnamed;

public final class LayoutFactory {
    private LayoutFactory() {
    }

    public static String create() {
        return "";
    }
}
