package unnamed;

import android.util.Log;

/**
 * Every switch below is a compile-time constant set to false, so each method here returns without
 * logging; flipping one turns that level on.
 */
public final class Logger {
    public static final boolean debugEnabled = false;
    public static final boolean errorEnabled = false;
    public static final Logger INSTANCE = new Logger();
    public static final boolean infoEnabled = false;
    public static final boolean verboseEnabled = false;

    public static void verbose(String tag, String msg, Object... args) {
        if (verboseEnabled) {
            // With no arguments the message is logged as is, so a literal '%' in it needs no
            // escaping.
            if (args.length == 0) {
                Log.v(tag, msg);
                return;
            }
            // If the message and arguments don't match as a format, the raw message is logged
            // instead, so a logging call never throws.
            try {
                String formatted = String.format(msg, args);
                Log.v(tag, formatted);
            } catch (Exception e) {
                Log.v(tag, msg);
            }
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (debugEnabled) {
            if (args.length == 0) {
                Log.d(tag, msg);
                return;
            }
            try {
                String formatted = String.format(msg, args);
                Log.d(tag, formatted);
            } catch (Exception e) {
                Log.d(tag, msg);
            }
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (infoEnabled) {
            if (args.length == 0) {
                Log.i(tag, msg);
                return;
            }
            try {
                String formatted = String.format(msg, args);
                Log.i(tag, formatted);
            } catch (Exception e) {
                Log.i(tag, msg);
            }
        }
    }

    public static void error(String tag, String msg, Object... args) {
        if (errorEnabled) {
            if (args.length == 0) {
                Log.e(tag, msg);
                return;
            }
            try {
                String formatted = String.format(msg, args);
                Log.e(tag, formatted);
            } catch (Exception e) {
                Log.e(tag, msg);
            }
        }
    }

    /**
     * Same rules as error, but the throwable's stack trace goes along with every message.
     */
    public static void errorWithThrowable(String tag, Throwable throwable, String msg, Object... args) {
        if (errorEnabled) {
            if (args.length == 0) {
                Log.e(tag, msg, throwable);
                return;
            }
            try {
                String formatted = String.format(msg, args);
                Log.e(tag, formatted, throwable);
            } catch (Exception e) {
                Log.e(tag, msg, throwable);
            }
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        // warnings share the error switch
        if (errorEnabled) {
            if (args.length == 0) {
                Log.w(tag, msg);
                return;
            }
            try {
                String formatted = String.format(msg, args);
                Log.w(tag, formatted);
            } catch (Exception e) {
                Log.w(tag, msg);
            }
        }
    }
}
