// Stand-in under the name CoroutineIntrinsics.kt uses for kotlin-stdlib's DebugProbesKt, which is
// `internal` to Kotlin code; from Java the real probe is reached and called.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

public final class tm {
    private tm() {
    }

    /** Tells the debug probes that a coroutine was created; returns the continuation to complete it with. */
    public static Continuation<Object> a(Continuation<Object> completion) {
        return DebugProbesKt.probeCoroutineCreated(completion);
    }
}
