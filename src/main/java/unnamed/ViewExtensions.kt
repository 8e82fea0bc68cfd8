package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Yields in pre-order: the view itself first, then, for a ViewGroup, whatever j91.b yields.
 */
fun View.buildViewSequence(): Sequence<View> = sequence {
    yield(this@buildViewSequence)
    if (this@buildViewSequence is ViewGroup) yieldAll(j91.b(this@buildViewSequence))
}
