package unnamed;

/**
 * Task that warns that tasks have been queued for a long time.
 */
public final class QueuedTaskCheck extends ScheduledTask {
  public final QueueOwner owner;

  public QueuedTaskCheck(QueueOwner owner, TaskHost host) {
    super(host);
    this.owner = owner;
  }

  @Override
  public final void execute() {
    // Only logs a warning. Queued tasks are neither drained nor cancelled.
    this.owner.service.getLogger().warning().log("Tasks have been queued for a long time");
  }
}
