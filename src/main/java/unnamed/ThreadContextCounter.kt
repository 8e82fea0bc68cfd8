package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.ThreadContextElement

/**
 * Counts ThreadContextElements during a fold started at 0. The first one replaces the 0 with the
 * element itself, and the second turns that element into 2; three elements give 0, element, 2, 3.
 */
internal object ThreadContextCounter :
    Lambda<Any?>(2), Function2<Any?, CoroutineContext.Element, Any?> {

    fun count(countOrElement: Any?
        , element: CoroutineContext.Element
    ):  Any? {
        if (element is ThreadContextElement<*>) {
            val oldState = countOrElement as? Int ?: 1
            // a zero count yields the single element itself
            return if (oldState != 0) oldState + 1 else element
        }
        return countOrElement
    }

    override fun invoke(p1: Any?, p2: CoroutineContext.Element): Any? =
        count(p1, p2)
}
