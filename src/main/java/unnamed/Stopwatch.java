/*
 * Times a block with System.nanoTime and prints the result in milliseconds.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class Stopwatch {
    public static final void printElapsed(String msg, Function0 body) {
        long micros = measureMicros(body);
        String format = String.format(" %.3f ms", micros / 1000f);
        String line = "timeElapsed: " + msg + ' ' + format;
        System.out.println(line);
    }

    public static final long measureMicros(Function0 body) {
        long start = System.nanoTime();
        body.invoke();
        long end = System.nanoTime();
        // Integer division truncates to whole microseconds: 2,500,999 ns gives 2500, which is
        // printed as " 2.500 ms".
        return (end - start) / 1000;
    }
}
