/*
 * Two static conversions: degrees to radians through Math.toRadians, and a Number to its double
 * value; a null Number throws NullPointerException.
 */
package unnamed;

/** Number conversions bound to builtin members: x.deg and x.toDouble(). */
public final class DoubleConverter {
    public static double degToRadian(double degrees) {
        return Math.toRadians(degrees);
    }

    public static double toDouble(Number number) {
        return number.doubleValue();
    }
}
