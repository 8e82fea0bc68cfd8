// Stand-in for the Firebase Analytics measurement SDK's delayed task, the base of QueuedTaskCheck; the SDK
// is not served.
package unnamed;

public abstract class ScheduledTask {
    public final TaskHost host;

    protected ScheduledTask(TaskHost host) {
        this.host = host;
    }

    public abstract void execute();
}
