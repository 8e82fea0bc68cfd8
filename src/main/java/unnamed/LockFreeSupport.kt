@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * A single shared marker instance, so compare it by identity.
 */
@JvmField
val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

val getConditionFalse: Any get() = CONDITION_FALSE

/**
 * Unwraps a Removed through its ref field. Anything else is cast directly, and the cast throws if it is
 * not a LockFreeLinkedListNode.
 */
fun Any?.asListNode(): LockFreeLinkedListNode = (this as? Removed)?.ref ?: this as LockFreeLinkedListNode
