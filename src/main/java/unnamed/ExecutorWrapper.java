/*
 * Hands each task to the delegate executor wrapped in SafeRunnable, which logs any Exception the
 * task throws under "Executor" instead of letting it escape to the delegate's thread. Errors are
 * not caught and still propagate.
 */
package unnamed;

import java.util.concurrent.Executor;

public class ExecutorWrapper implements Executor {
    public final Executor delegate;

    public static class SafeRunnable implements Runnable {
        public final Runnable task;

        public SafeRunnable(Runnable runnable) {
            this.task = runnable;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                this.task.run();
            } catch (Exception e) {
                InternalLog.error("Executor", "Background execution failure.", e);
            }
        }
    }

    public ExecutorWrapper(Executor executor) {
        this.delegate = executor;
    }

    @Override // java.util.concurrent.Executor
    public void execute(Runnable runnable) {
        this.delegate.execute(new SafeRunnable(runnable));
    }
}
