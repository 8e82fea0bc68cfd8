// Stand-in for the hosted user and session tracking service, which cannot be had here. The tracker
// is told when the main screen starts and resumes and keeps nothing.
package unnamed

import android.app.Activity

object UserInfo {
    val tracker = Tracker()

    class Tracker {
        fun start(activity: Activity) {}

        fun resume(activity: Activity) {}
    }
}
