// Stand-in for kotlin-stdlib's DebugProbesKt, which CoroutineIntrinsics.kt calls and which is `internal`
// to Kotlin code; from Java the real probe is reached and called.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

public final class DebugProbes {
    private DebugProbes() {
    }

    /** Tells the debug probes that a coroutine was created; returns the continuation to complete it with. */
    public static Continuation<Object> probeCoroutineCreated(Continuation<Object> completion) {
        return DebugProbesKt.probeCoroutineCreated(completion);
    }
}
