package unnamed;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public abstract class Stopwatch {
    public static final void printElapsed(String msg, Function0 body) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(body, "body");
        // Whole microseconds; 1,234,567 ns becomes 1234, shown below as " 1.234 ms".
        long times = measureMicros(body);
        StringCompanionObject stringFormatUtil = StringCompanionObject.INSTANCE;
        Float f = Float.valueOf(times / 1000f);
        String format = String.format(" %.3f ms", Arrays.copyOf(new Object[]{f}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        String line = "timeElapsed: " + msg + ' ' + format;
        System.out.println(line);
    }

    public static final long measureMicros(Function0 body) {
        Intrinsics.checkNotNullParameter(body, "body");
        long start = System.nanoTime();
        body.invoke();
        long end = System.nanoTime();
        // Integer division truncates, so anything under one microsecond reports 0.
        return (end - start) / 1000;
    }
}
