package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Creates a continuation that, when resumed, invokes this function with [receiver] and
 * itself as continuation. The returned continuation is not intercepted.
 */
@Suppress("UNCHECKED_CAST")
fun Function2<*, Continuation<Any?>, *>.createCoroutineUnintercepted(receiver: Any?, completion: Continuation<Any?>): Continuation<Any?> {
    val actualCompletion = DebugProbes.probeCoroutineCreated(completion)
    // A BaseContinuationImpl instance builds its own continuation, and that path is used instead.
    if (this is BaseContinuationImpl)
        return create(receiver, actualCompletion)
    val context = actualCompletion.context
    // Both branches run the same label state machine. Only the base class differs, chosen by
    // whether the context is EmptyCoroutineContext.
    return if (context === EmptyCoroutineContext)
        object : RestrictedContinuationImpl(actualCompletion) {
            var label = 0

            // The first resume calls the function, the second returns its result, and any later
            // resume raises an error.
            override fun invokeSuspend(result: Any?): Any? = when (label) {
                0 -> {
                    label = 1
                    ResultKt.throwOnFailure(result)
                    (this@createCoroutineUnintercepted as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, this)
                }
                1 -> {
                    label = 2
                    ResultKt.throwOnFailure(result)
                    result
                }
                else -> error("This coroutine had already completed")
            }
        }
    else
        object : ContinuationImpl(actualCompletion, context) {
            var label = 0

            override fun invokeSuspend(result: Any?): Any? = when (label) {
                0 -> {
                    label = 1
                    ResultKt.throwOnFailure(result)
                    (this@createCoroutineUnintercepted as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, this)
                }
                1 -> {
                    label = 2
                    ResultKt.throwOnFailure(result)
                    result
                }
                else -> error("This coroutine had already completed")
            }
        }
}

/**
 * Returns the intercepted continuation of a [ContinuationImpl] instance when it has one, or this continuation otherwise.
 */
val Continuation<Any?>.intercepted: Continuation<Any?>
    get() = (this as? ContinuationImpl)?.intercepted() ?: this
