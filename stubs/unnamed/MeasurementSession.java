// Stand-in for the Firebase Analytics measurement SDK's session state, as BackgroundTask uses it; the SDK
// is not served.
package unnamed;

public final class MeasurementSession {
    public final MeasurementApp service;
    public final EngagementTimer timer = new EngagementTimer();
    public MeasurementSession(MeasurementApp service) {
        this.service = service;
    }

    /** The SDK loads its state here; this session has none to load. */
    public void ensureReady() {
    }
}
