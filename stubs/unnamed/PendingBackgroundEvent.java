// Stand-in for the Firebase Analytics measurement SDK's record of the app going to the background, which
// BackgroundTask handles; the SDK is not served.
package unnamed;

public final class PendingBackgroundEvent {
    public final SessionTracker tracker;
    public final long eventTime;
    public final long elapsedTime;

    public PendingBackgroundEvent(SessionTracker tracker, long eventTime, long elapsedTime) {
        this.tracker = tracker;
        this.eventTime = eventTime;
        this.elapsedTime = elapsedTime;
    }
}
