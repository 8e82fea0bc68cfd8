/*
 * Wraps android.util.Log behind per-level switches. Each static method checks its parameters for
 * null, returns at once when its switch is off, logs the message unchanged when no arguments are
 * given, and otherwise formats it with String.format, falling back to the raw text. verbose,
 * debug, info, error and warn map to Log.v, Log.d, Log.i, Log.e and Log.w, and errorWithThrowable
 * adds the throwable to Log.e.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

/**
 * Every switch below is a compile-time constant set to false, so each method here returns without
 * logging; flipping one turns that level on.
 */
public final class Logger {
    /**
     * debugEnabled gates only debug; errorEnabled gates error, errorWithThrowable and warn.
     */
    public static final boolean debugEnabled = false;
    public static final boolean errorEnabled = false;
    /**
     * Set once in the static initializer; the class has no instance fields, so a call made through
     * INSTANCE behaves like the static call.
     */
    public static final Logger INSTANCE;
    public static final boolean infoEnabled = false;
    public static final boolean verboseEnabled = false;

    static {
        Logger appLog = new Logger();
        INSTANCE = appLog;
    }

    public static void verbose(String tag, String msg, Object... args) {
        // The null checks come before the switch, so passing null throws even while logging is
        // off; the exception names the parameter.
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(args, "args");
        // Read into a local before the test; while the constant is false, everything inside this
        // if is skipped.
        boolean enabled = verboseEnabled;
        if (enabled) {
            // With no arguments the message is logged as is, so a literal '%' in it needs no
            // escaping.
            if (args.length == 0) {
                Log.v(tag, msg);
                return;
            }
            // If the message and arguments don't match as a format, the raw message is logged
            // instead, so a logging call never throws.
            try {
                StringCompanionObject stringFormatUtil = StringCompanionObject.INSTANCE;
                // String.format gets a copy of the arguments, so the caller's array is never
                // handed to it.
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                // String.format never returns null, so this check always passes.
                Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                Log.v(tag, formatted);
            } catch (Exception e) {
                Log.v(tag, msg);
            }
        }
    }

    /**
     * Same flow as verbose, written with Log.d under debugEnabled.
     */
    public static void debug(String tag, String msg, Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(args, "args");
        boolean enabled = debugEnabled;
        if (enabled) {
            if (args.length == 0) {
                Log.d(tag, msg);
                return;
            }
            try {
                StringCompanionObject stringFormatUtil = StringCompanionObject.INSTANCE;
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                Log.d(tag, formatted);
            } catch (Exception e) {
                Log.d(tag, msg);
            }
        }
    }

    /**
     * Same flow as verbose, written with Log.i under infoEnabled; DeepLinkRouter's route log
     * passes through here.
     */
    public static void info(String tag, String msg, Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(args, "args");
        boolean enabled = infoEnabled;
        if (enabled) {
            if (args.length == 0) {
                Log.i(tag, msg);
                return;
            }
            try {
                StringCompanionObject stringFormatUtil = StringCompanionObject.INSTANCE;
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                Log.i(tag, formatted);
            } catch (Exception e) {
                Log.i(tag, msg);
            }
        }
    }

    /**
     * Same flow as verbose, written with Log.e under errorEnabled.
     */
    public static void error(String tag, String msg, Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(args, "args");
        boolean enabled = errorEnabled;
        if (enabled) {
            if (args.length == 0) {
                Log.e(tag, msg);
                return;
            }
            try {
                StringCompanionObject stringFormatUtil = StringCompanionObject.INSTANCE;
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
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
        // throwable is checked for null like the strings, before errorEnabled is read.
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(args, "args");
        boolean enabled = errorEnabled;
        if (enabled) {
            if (args.length == 0) {
                Log.e(tag, msg, throwable);
                return;
            }
            try {
                StringCompanionObject stringFormatUtil = StringCompanionObject.INSTANCE;
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                Log.e(tag, formatted, throwable);
            } catch (Exception e) {
                Log.e(tag, msg, throwable);
            }
        }
    }

    /**
     * Because warn shares errorEnabled, turning on errors also turns on warnings, and the two
     * cannot be switched separately.
     */
    public static void warn(String tag, String msg, Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(args, "args");
        // warnings share the error switch
        boolean enabled = errorEnabled;
        if (enabled) {
            if (args.length == 0) {
                Log.w(tag, msg);
                return;
            }
            try {
                StringCompanionObject stringFormatUtil = StringCompanionObject.INSTANCE;
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                Log.w(tag, formatted);
            } catch (Exception e) {
                Log.w(tag, msg);
            }
        }
    }
}
