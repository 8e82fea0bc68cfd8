// Stand-in for the server-set flags that the Firebase Analytics measurement SDK reads before a flag check
// (SessionIdFetcher); the SDK is not served. The flags here are plain values, so there is nothing to load.
package unnamed;

public final class PhenotypeFlags {
    private PhenotypeFlags() {
    }

    public static void touch() {
    }
}
