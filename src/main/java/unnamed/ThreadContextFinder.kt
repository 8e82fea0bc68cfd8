package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.ThreadContextElement

internal object ThreadContextFinder :
    Lambda<ThreadContextElement<*>?>(2), Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {

    /**
     * Fold step that keeps the first ThreadContextElement met, carrying it unchanged past later
     * elements. exitThreadContext uses it to find the lone element whose raw old state must be
     * restored.
     */
    fun find(continued: ThreadContextElement<*>?
        , element: CoroutineContext.Element
    ):  ThreadContextElement<*>? {
        if (continued != null) {
            return continued
        }
        return element as? ThreadContextElement<*>
    }

    override fun invoke(p1: ThreadContextElement<*>?, p2: CoroutineContext.Element): ThreadContextElement<*>? =
        find(p1, p2)
}
