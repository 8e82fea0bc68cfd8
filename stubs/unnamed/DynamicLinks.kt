// Stand-in for the hosted deep link service (Firebase Dynamic Links), which cannot be had here.
// Its link task always succeeds with no link, so the caller routes the intent's own data.
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

object DynamicLinksConfig

class PendingDynamicLink(val link: Uri?)

class DynamicLinkTask(private val result: PendingDynamicLink?) {
    fun addOnSuccessListener(activity: Activity, listener: (PendingDynamicLink?) -> Unit): DynamicLinkTask {
        // Calls back at once; a Play Services Task calls back later on the main thread.
        listener(result)
        return this
    }

    fun addOnFailureListener(activity: Activity, listener: (Exception) -> Unit): DynamicLinkTask = this
}

class DynamicLinks private constructor() {
    fun getDynamicLink(intent: Intent?): DynamicLinkTask = DynamicLinkTask(null)

    companion object {
        private val instance = DynamicLinks()

        fun get(config: DynamicLinksConfig): DynamicLinks = instance
    }
}
