// Stand-ins for kotlin-stdlib's continuation classes that CoroutineIntrinsics.kt names
// (BaseContinuationImpl, RestrictedContinuationImpl, ContinuationImpl): the real ones
// are `internal` to Kotlin code, and a subclass written here could not override their invokeSuspend.
// The result each step gets is in the raw form that ResultKt.throwOnFailure checks.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** A suspend function that builds its own continuation for a receiver and a completion. */
interface BaseContinuationImpl {
    fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?>
}

/** A state machine that runs without a coroutine context. */
abstract class RestrictedContinuationImpl(private val completion: Continuation<Any?>) : Continuation<Any?> {
    /** One step, given the raw result it was resumed with; returns the outcome or COROUTINE_SUSPENDED. */
    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) = step(completion, result, ::invokeSuspend)
}

/** A state machine that runs in [context] and can be intercepted by its dispatcher. */
abstract class ContinuationImpl(private val completion: Continuation<Any?>, override val context: CoroutineContext) : Continuation<Any?> {
    private var intercepted: Continuation<Any?>? = null

    /** One step, given the raw result it was resumed with; returns the outcome or COROUTINE_SUSPENDED. */
    abstract fun invokeSuspend(result: Any?): Any?

    /** This continuation as the context's interceptor wraps it, made once. */
    fun intercepted(): Continuation<Any?> =
        intercepted ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this).also { intercepted = it }

    override fun resumeWith(result: Result<Any?>) = step(completion, result, ::invokeSuspend)
}

/**
 * Resumes the completion directly, so a chain of finished frames nests one call per frame; the
 * stdlib's BaseContinuationImpl.resumeWith loops up the chain instead and releases the intercepted
 * continuation, which this never does.
 */
private fun step(completion: Continuation<Any?>, result: Result<Any?>, invokeSuspend: (Any?) -> Any?) {
    val outcome = try {
        invokeSuspend(result.exceptionOrNull()?.let { ResultKt.failure(it) } ?: result.getOrNull())
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        return
    }
    if (outcome !== COROUTINE_SUSPENDED) completion.resumeWith(Result.success(outcome))
}
