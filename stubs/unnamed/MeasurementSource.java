// Stand-in for the Firebase Analytics measurement SDK's source of app metadata, which AppMetadataCallable
// binds; the SDK is not served.
package unnamed;

public interface MeasurementSource {
    Object getAppMetadata(String appName);
}
