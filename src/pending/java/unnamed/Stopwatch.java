package unnamed;

import java.util.Arrays;

public abstract class Stopwatch {
    public static final void printElapsed(String msg, ZeroArgFunction body) {
        KotlinIntrinsics.checkNotNullParameter(msg, "msg");
        KotlinIntrinsics.checkNotNullParameter(body, "body");
        // Whole microseconds; 1,234,567 ns becomes 1234, shown below as " 1.234 ms".
        long times = measureMicros(body);
        StringFormatUtil stringFormatUtil = StringFormatUtil.INSTANCE;
        Float f = Float.valueOf(times / 1000f);
        String format = String.format(" %.3f ms", Arrays.copyOf(new Object[]{f}, 1));
        KotlinIntrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        String line = "timeElapsed: " + msg + ' ' + format;
        System.out.println(line);
    }

    public static final long measureMicros(ZeroArgFunction body) {
        KotlinIntrinsics.checkNotNullParameter(body, "body");
        long start = System.nanoTime();
        body.invoke();
        long end = System.nanoTime();
        // Integer division truncates, so anything under one microsecond reports 0.
        return (end - start) / 1000;
    }
}
