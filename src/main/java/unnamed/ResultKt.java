package unnamed;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

public abstract class ResultKt {
    public static final Object failure(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "exception");
        return new Result.Failure(th);
    }

    /**
     * Non-failure values pass silently; a failure's exception is rethrown unchanged, even a
     * checked one.
     */
    public static final void throwOnFailure(Object obj) {
        if (obj instanceof Result.Failure)
            throw sneakyThrow(((Result.Failure) obj).exception);
    }

    // Rethrows any Throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
