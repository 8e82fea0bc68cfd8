// Stand-in for androidx core-ktx's ViewGroup.descendants, which ViewExtensions.kt calls; the
// core-ktx that has it would raise the androidx core the app is built with.
package unnamed

import android.view.View
import android.view.ViewGroup

/** Every view below this group, each before its own children, in child order. */
val ViewGroup.descendants: Sequence<View>
    get() = sequence {
        for (i in 0 until childCount) yieldAll(getChildAt(i).buildViewSequence())
    }
