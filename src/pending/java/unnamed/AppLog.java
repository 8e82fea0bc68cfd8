package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * Every switch below is a compile-time constant set to false, so each method here returns without
 * logging; flipping one turns that level on.
 */
public final class AppLog {
    public static final boolean debugEnabled = false;
    public static final boolean errorEnabled = false;
    public static final AppLog INSTANCE;
    public static final boolean infoEnabled = false;
    public static final boolean verboseEnabled = false;

    static {
        AppLog appLog = new AppLog();
        INSTANCE = appLog;
    }

    public final void verbose(String tag, String msg, Object... args) {
        KotlinIntrinsics.checkNotNullParameter(tag, "tag");
        KotlinIntrinsics.checkNotNullParameter(msg, "msg");
        KotlinIntrinsics.checkNotNullParameter(args, "args");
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
                StringFormatUtil stringFormatUtil = StringFormatUtil.INSTANCE;
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                KotlinIntrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                Log.v(tag, formatted);
            } catch (Exception e) {
                Log.v(tag, msg);
            }
        }
    }

    public final void debug(String tag, String msg, Object... args) {
        KotlinIntrinsics.checkNotNullParameter(tag, "tag");
        KotlinIntrinsics.checkNotNullParameter(msg, "msg");
        KotlinIntrinsics.checkNotNullParameter(args, "args");
        boolean enabled = debugEnabled;
        if (enabled) {
            if (args.length == 0) {
                Log.d(tag, msg);
                return;
            }
            try {
                StringFormatUtil stringFormatUtil = StringFormatUtil.INSTANCE;
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                KotlinIntrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                Log.d(tag, formatted);
            } catch (Exception e) {
                Log.d(tag, msg);
            }
        }
    }

    public final void info(String tag, String msg, Object... args) {
        KotlinIntrinsics.checkNotNullParameter(tag, "tag");
        KotlinIntrinsics.checkNotNullParameter(msg, "msg");
        KotlinIntrinsics.checkNotNullParameter(args, "args");
        boolean enabled = infoEnabled;
        if (enabled) {
            if (args.length == 0) {
                Log.i(tag, msg);
                return;
            }
            try {
                StringFormatUtil stringFormatUtil = StringFormatUtil.INSTANCE;
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                KotlinIntrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                Log.i(tag, formatted);
            } catch (Exception e) {
                Log.i(tag, msg);
            }
        }
    }

    public final void error(String tag, String msg, Object... args) {
        KotlinIntrinsics.checkNotNullParameter(tag, "tag");
        KotlinIntrinsics.checkNotNullParameter(msg, "msg");
        KotlinIntrinsics.checkNotNullParameter(args, "args");
        boolean enabled = errorEnabled;
        if (enabled) {
            if (args.length == 0) {
                Log.e(tag, msg);
                return;
            }
            try {
                StringFormatUtil stringFormatUtil = StringFormatUtil.INSTANCE;
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                KotlinIntrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                Log.e(tag, formatted);
            } catch (Exception e) {
                Log.e(tag, msg);
            }
        }
    }

    /**
     * Same rules as error, but the throwable's stack trace goes along with every message.
     */
    public final void errorWithThrowable(String tag, Throwable throwable, String msg, Object... args) {
        KotlinIntrinsics.checkNotNullParameter(tag, "tag");
        KotlinIntrinsics.checkNotNullParameter(throwable, "throwable");
        KotlinIntrinsics.checkNotNullParameter(msg, "msg");
        KotlinIntrinsics.checkNotNullParameter(args, "args");
        boolean enabled = errorEnabled;
        if (enabled) {
            if (args.length == 0) {
                Log.e(tag, msg, throwable);
                return;
            }
            try {
                StringFormatUtil stringFormatUtil = StringFormatUtil.INSTANCE;
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                KotlinIntrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                Log.e(tag, formatted, throwable);
            } catch (Exception e) {
                Log.e(tag, msg, throwable);
            }
        }
    }

    public final void warn(String tag, String msg, Object... args) {
        KotlinIntrinsics.checkNotNullParameter(tag, "tag");
        KotlinIntrinsics.checkNotNullParameter(msg, "msg");
        KotlinIntrinsics.checkNotNullParameter(args, "args");
        // warnings share the error switch
        boolean enabled = errorEnabled;
        if (enabled) {
            if (args.length == 0) {
                Log.w(tag, msg);
                return;
            }
            try {
                StringFormatUtil stringFormatUtil = StringFormatUtil.INSTANCE;
                Object[] argsCopy = Arrays.copyOf(args, args.length);
                String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
                KotlinIntrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                Log.w(tag, formatted);
            } catch (Exception e) {
                Log.w(tag, msg);
            }
        }
    }
}
