// Stand-in for the feature flags of the Firebase Analytics measurement SDK that SessionIdFetcher checks;
// the SDK is not served. A flag is on when MeasurementApp.enabledFlags holds it.
package unnamed;

public final class FeatureFlags {
    public static final String sessionIdFlag = "session_id";

    private FeatureFlags() {
    }
}
