// Stand-in for the Firebase Analytics measurement SDK's engagement timer, which BackgroundTask stops when
// the app goes to the background; the SDK is not served. It adds up the time the app was in use.
package unnamed;

public final class EngagementTimer {
    private long startMillis = -1;
    private long engagedMillis;

    /** Marks elapsedMillis as the start of use, or, if use had started, adds the time since. */
    public void record(long elapsedMillis) {
        if (startMillis >= 0) {
            engagedMillis += elapsedMillis - startMillis;
        }
        startMillis = elapsedMillis;
    }

    /** Ends the current stretch of use at elapsedMillis; returns the time used in all. */
    public long update(boolean force, boolean send, long elapsedMillis) {
        record(elapsedMillis);
        startMillis = -1;
        return engagedMillis;
    }
}
