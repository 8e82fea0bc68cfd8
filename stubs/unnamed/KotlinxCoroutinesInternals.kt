// Stand-ins for kotlinx-coroutines internals that ThreadContext*.kt and LockFreeSupport.kt name: the real
// Symbol and ThreadState (kotlinx.coroutines.internal) are `internal`, and the removed-node wrapper
// Removed is private, so none of them can be reached from this code.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/** A named marker value, compared by identity. */
class Symbol(@JvmField val symbol: String) {
    override fun toString() = "<$symbol>"
}

/** Wraps a list node that has been removed; [ref] is that node. */
@OptIn(InternalCoroutinesApi::class)
class Removed(@JvmField val ref: LockFreeLinkedListNode)

/**
 * The old states of the thread context elements that one update changed, so that they can be given
 * back in reverse order.
 */
class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    private val values = arrayOfNulls<Any>(n)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    private var count = 0

    @Suppress("UNCHECKED_CAST")
    fun restoreElement(element: ThreadContextElement<*>, value: Any?) {
        values[count] = value
        elements[count++] = element as ThreadContextElement<Any?>
    }

    fun restoreState(context: CoroutineContext) {
        for (i in count - 1 downTo 0) elements[i]!!.restoreThreadContext(context, values[i])
    }
}
