// Stand-in for the default of a Firebase Analytics duration flag, which DurationSupplier supplies; the SDK
// is not served, and its default here is no time, in milliseconds.
package unnamed;

public final class DurationFactory {
    private DurationFactory() {
    }

    public static long getValue() {
        return 0L;
    }
}
