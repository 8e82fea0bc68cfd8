// Stand-in for the Firebase Analytics measurement SDK's service host, which DeferredQueryTask, DispatchTask,
// QueuedTaskCheck and UploadRunnable run on; the SDK is not served. worker does the work.
package unnamed;

public class TaskHost {
    public final MeasurementManager worker;

    public TaskHost(MeasurementManager worker) {
        this.worker = worker;
    }

    public static MeasurementManager getWorker(TaskHost host) {
        return host.worker;
    }
}
