package unnamed;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowablesKt {
    public static final void addSuppressedSafe(Throwable th, Throwable th2) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        Intrinsics.checkNotNullParameter(th2, "exception");
        // Skips self-suppression, which Throwable.addSuppressed rejects with
        // IllegalArgumentException.
        if (th != th2)
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(th, th2);
    }
}
