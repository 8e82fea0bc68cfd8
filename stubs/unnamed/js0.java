// Stand-in under the name CoroutineIntrinsics.kt uses for kotlin-stdlib's Result.throwOnFailure, which
// is `internal` to Kotlin code; from Java the real function is called.
package unnamed;

import kotlin.ResultKt;

public final class js0 {
    private js0() {
    }

    /** Throws the exception of a failed result; any other value passes. */
    public static void b(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
