// Stand-in for the Firebase Analytics measurement SDK's analytics part, which SessionIdFetcher reads
// through; the SDK is not served. app is the app object it belongs to.
package unnamed;

public final class AnalyticsManager {
    public final MeasurementApp app;

    public AnalyticsManager(MeasurementApp app) {
        this.app = app;
    }
}
