// Stand-in for the Firebase Analytics measurement SDK's service connection, whose queue QueuedTaskCheck
// watches; the SDK is not served.
package unnamed;

public final class QueueOwner {
    public final MeasurementApp service;

    public QueueOwner(MeasurementApp service) {
        this.service = service;
    }
}
