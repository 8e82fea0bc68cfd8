// Stand-in for the Firebase Analytics measurement SDK's app metadata function body, which
// AppMetadataCallable builds; the SDK is not served. It reads the metadata of one app from its source.
package unnamed;

import java.util.concurrent.Callable;

public final class AppMetadataProvider implements Callable<Object> {
    public final MeasurementSource source;
    public final String appName;

    public AppMetadataProvider(MeasurementSource source, String appName) {
        this.source = source;
        this.appName = appName;
    }

    @Override
    public Object call() {
        return source.getAppMetadata(appName);
    }
}
