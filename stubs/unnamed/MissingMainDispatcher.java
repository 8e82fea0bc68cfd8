// Stand-in for kotlinx-coroutines' MissingMainCoroutineDispatcher, which MainDispatchers names; the real
// one is package-private. It is the Main dispatcher when none could be loaded, and fails on use.
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class MissingMainDispatcher extends MainCoroutineDispatcher {
    private final Throwable cause;
    private final String errorHint;

    public MissingMainDispatcher(Throwable cause, String errorHint) {
        this.cause = cause;
        this.errorHint = errorHint;
    }

    @Override
    public MainCoroutineDispatcher getImmediate() {
        return this;
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        throw missing();
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        throw missing();
    }

    private IllegalStateException missing() {
        // Same text whether or not cause is set; kotlinx-coroutines says "had failed to
        // initialize" when it is.
        String message = "Module with the Main dispatcher is missing"
                + (errorHint == null ? "" : ". " + errorHint);
        return new IllegalStateException(message, cause);
    }
}
