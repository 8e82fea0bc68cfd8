package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Yields in pre-order: the view itself first, then, for a ViewGroup, whatever its descendants yield.
 */
fun View.buildViewSequence(): Sequence<View> = sequence {
    yield(this@buildViewSequence)
    if (this@buildViewSequence is ViewGroup) yieldAll(this@buildViewSequence.descendants)
}
