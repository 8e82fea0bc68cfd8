/*
 * start only submits work to the executor; when that work runs depends on the executor. The work
 * runs inside scheduler.runGuarded, where the active tasks from source are loaded and each is
 * passed to dispatcher with the argument 1.
 */
package unnamed;

import java.util.concurrent.Executor;

public class TaskRunner {

    public final TaskSource source ;
    public final TaskDispatcher dispatcher ;
    public final Executor executor ;
    public final TaskGuard scheduler ;

    public TaskRunner(Executor executor, TaskSource source, TaskDispatcher dispatcher, TaskGuard scheduler) {
        this.executor = executor;
        this.source = source ;
        this.dispatcher = dispatcher ;
        this.scheduler = scheduler ;
    }

    public void start() {
        executor.execute(this::scheduleAll);
    }

    private void scheduleAll() {
        scheduler.runGuarded(this::runAll);
    }

    private Object runAll() {
        // Each task is dispatched in iteration order on the executor thread.
        for (final Task task : source.loadActive()) {
            dispatcher.dispatch(task, 1) ;
        }
        return null ;
    }

}
