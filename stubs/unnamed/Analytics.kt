// Stand-in for the hosted usage analytics service (Firebase Analytics), which cannot be had here.
// It writes each event to the Android log instead of sending it.
package unnamed

import android.content.Context
import android.util.Log

object Analytics {
    private const val TAG = "Analytics"

    fun init(context: Context) {
        Log.d(TAG, "init(${context.packageName})")
    }

    fun logEvent(name: String) {
        Log.d(TAG, name)
    }

    fun logEvent(name: String, key: String, value: String) {
        Log.d(TAG, "$name $key=$value")
    }

    fun logEventWithParams(name: String, vararg params: String) {
        Log.d(TAG, name + " " + params.joinToString(" "))
    }

    fun logOpened(name: String) {
        logEvent("open_$name")
    }
}
