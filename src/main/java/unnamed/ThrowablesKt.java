/*
 * Attaches a suppressed exception through Kotlin's platform implementations and skips the case
 * where both arguments are the same object, which Throwable.addSuppressed rejects with
 * IllegalArgumentException.
 */
package unnamed;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowablesKt {
    public static final void addSuppressedSafe(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (throwable != exception)
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
    }
}
