/*
 * Enters and exits the thread-local state of each ThreadContextElement in a coroutine context.
 * Counting yields 0, the lone element, or a count of two or more. Entering maps these to
 * NO_THREAD_ELEMENTS, the element's own old state, or a ThreadState filled by restoreFold.
 * exitThreadContext undoes whichever form it receives.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal val countFold = ThreadContextCounter
internal val restoreFold = ThreadContextRestorer
internal val findFold = ThreadContextFinder

internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

internal fun exitThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadState) {
        oldState.restoreState(context)
    } else {
        val element = context.fold(null, findFold) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

internal fun countThreadElements(context: CoroutineContext): Any =
    context.fold(0, countFold)!!

internal fun enterThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A caller may pass an earlier count or element here to skip a second fold.
    val countOrElement = oldState ?: countThreadElements(context)
    return when {
        countOrElement === 0 -> NO_THREAD_ELEMENTS
        countOrElement is Int ->
            context.fold(ThreadState(context, countOrElement), restoreFold)
        else -> (countOrElement as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
