// Stand-in for the default of a Firebase Analytics flag, which ContentSupplier supplies; the SDK is not
// served, and its default here is the empty text.
package unnamed;

public final class ContentFactory {
    private ContentFactory() {
    }

    public static String create() {
        return "";
    }
}
