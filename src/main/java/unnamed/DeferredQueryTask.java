/*
 * Defers a store query until call runs on whatever thread executes it. call looks up the owner's
 * worker through TaskHost, runs checkReady first, then passes the three strings to the store's
 * query and returns its result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredQueryTask implements Callable {
    public final TaskHost owner;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public DeferredQueryTask(TaskHost owner, String firstArg, String secondArg, String thirdArg) {
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object call() {
        TaskHost.getWorker(this.owner).checkReady();
        return TaskHost.getWorker(this.owner).getStore().query(this.firstArg, this.secondArg, this.thirdArg);
    }
}
