/*
 * versionName delegates to AppUtils, and buildInfo reports the running platform's API level, such
 * as "sdk 34".
 */
package unnamed

import android.content.Context
import android.os.Build

/**
 * Version and build facts for the start-up log line.
 */
object AppInfo {
    fun versionName(context: Context): String = AppUtils.getVersionName(context)

    fun buildInfo(): String = "sdk " + Build.VERSION.SDK_INT
}
