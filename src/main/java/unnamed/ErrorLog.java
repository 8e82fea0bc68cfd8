/*
 * Writes to Android's log under the tag ErrorLog. The static log writes at error level with the
 * throwable. report and reportException, called on the shared instance, write at warning level,
 * and report adds the prefix "failed: ".
 */
package unnamed;

import android.util.Log;

/**
 * Sends the expressions and exceptions that failed to the error log.
 */
public final class ErrorLog {
    private static final String TAG = "ErrorLog";
    private static final ErrorLog instance = new ErrorLog();

    public static ErrorLog getInstance() {
        return instance;
    }

    public static void log(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public void report(String msg) {
        Log.w(TAG, "failed: " + msg);
    }

    public void reportException(Throwable e) {
        Log.w(TAG, e);
    }
}
