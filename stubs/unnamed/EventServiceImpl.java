// DispatchTask's name for the Firebase Analytics measurement SDK's service host, TaskHost; the SDK is not
// served.
package unnamed;

public final class EventServiceImpl extends TaskHost {
    public EventServiceImpl(MeasurementManager worker) {
        super(worker);
    }
}
