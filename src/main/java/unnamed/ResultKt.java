/*
 * Helpers for kotlin.Result held as Object: failure wraps a throwable in Result.Failure, and
 * throwOnFailure rethrows that throwable unchanged, even a checked one.
 */
package unnamed;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

public abstract class ResultKt {
    public static final Object failure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object result) {
        // Any value that is not a Failure returns normally.
        if (result instanceof Result.Failure)
            throw sneakyThrow(((Result.Failure) result).exception);
    }

    // Rethrows any Throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original throwable
        // propagates as it is.
        throw (T) thrown;
    }
}
