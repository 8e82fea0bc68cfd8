// Stand-in for Google datatransport's internal log, which ExecutorWrapper reports failures to: it writes
// to the Android log.
package unnamed;

import android.util.Log;

public final class InternalLog {
    private InternalLog() {
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e("TransportRuntime." + tag, message, error);
    }
}
