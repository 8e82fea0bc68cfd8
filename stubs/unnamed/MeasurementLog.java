// Stand-in for the Firebase Analytics measurement SDK's logger (not served, not rebuilt): each level
// writes to the Android log through a LevelLogger.
package unnamed;

import android.util.Log;

public final class MeasurementLog implements LogWriter {
    public LevelLogger verbose() {
        return new LevelLogger(this, Log.VERBOSE, false, false);
    }

    public LevelLogger info() {
        return new LevelLogger(this, Log.INFO, false, false);
    }

    public LevelLogger warning() {
        return new LevelLogger(this, Log.WARN, false, false);
    }

    public LevelLogger error() {
        return new LevelLogger(this, Log.ERROR, false, false);
    }

    @Override
    public void write(int level, boolean flagOne, boolean flagTwo, String message, Object arg1, Object arg2, Object arg3) {
        StringBuilder text = new StringBuilder(message);
        for (Object arg : new Object[] {arg1, arg2, arg3}) {
            if (arg != null) {
                text.append(", ").append(arg);
            }
        }
        Log.println(level, "Measurement", text.toString());
    }
}
