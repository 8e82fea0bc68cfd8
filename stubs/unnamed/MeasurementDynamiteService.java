// Stand-in for the Firebase Analytics measurement SDK's dynamically loaded service, which SessionIdFetcher
// runs for; the SDK is not served. measurement is its app object.
package unnamed;

public final class MeasurementDynamiteService {
    public final MeasurementApp measurement;

    public MeasurementDynamiteService(MeasurementApp measurement) {
        this.measurement = measurement;
    }
}
