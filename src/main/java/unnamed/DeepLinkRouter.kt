/*
 * A non-null URI is passed with the activity to Logger.info, which writes nothing while
 * infoEnabled is false; a null URI does nothing.
 */
package unnamed

import android.net.Uri
import com.evvatix.calculator.CalcActivity

/**
 * Routes a link the main screen was opened with. The app names no link targets, so a link is
 * only logged and the main screen stays as it is.
 */
object DeepLinkRouter {
    fun route(uri: Uri?, activity: CalcActivity) {
        if (uri != null) {
            Logger.info("DeepLinkRouter", "no route for %s in %s", uri, activity)
        }
    }
}
