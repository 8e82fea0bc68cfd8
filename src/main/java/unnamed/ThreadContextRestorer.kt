package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.ThreadContextElement

internal object ThreadContextRestorer :
    Lambda<ThreadState>(2), Function2<ThreadState, CoroutineContext.Element, ThreadState> {

    /**
     * Fold step that calls updateThreadContext on each ThreadContextElement and hands the element
     * and its returned old state to state.restoreElement. Other elements pass through, and the
     * same ThreadState is returned for the next step.
     */
    fun restore(state: ThreadState
        , element: CoroutineContext.Element
    ):  ThreadState {
        if (element is ThreadContextElement<*>) {
            val threadElement = element as ThreadContextElement<Any?>
            state.restoreElement(threadElement, threadElement.updateThreadContext(state.context))
        }
        return state
    }

    override fun invoke(p1: ThreadState, p2: CoroutineContext.Element): ThreadState =
        restore(p1, p2)
}
