// Stand-in for androidx core-ktx's ViewGroup.descendants, which ViewExtensions.kt calls as j91.b; the
// core-ktx that has it would raise the androidx core the app is built with.
package unnamed

import android.view.View
import android.view.ViewGroup

object j91 {
    /** Every view below [group], each before its own children, in child order. */
    fun b(group: ViewGroup): Sequence<View> = sequence {
        for (i in 0 until group.childCount) yieldAll(group.getChildAt(i).buildViewSequence())
    }
}
