// Stand-in for the Firebase Analytics measurement SDK's session tracker, which BackgroundTask reaches its
// session through; the SDK is not served.
package unnamed;

public final class SessionTracker {
    public final MeasurementSession owner;

    public SessionTracker(MeasurementSession owner) {
        this.owner = owner;
    }
}
