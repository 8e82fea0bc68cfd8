// UploadRunnable's name for the Firebase Analytics measurement SDK's service host, TaskHost; the SDK is not
// served.
package unnamed;

public final class MeasurementService extends TaskHost {
    public MeasurementService(MeasurementManager worker) {
        super(worker);
    }

    public static MeasurementManager getManager(MeasurementService service) {
        return getWorker(service);
    }
}
