/*
 * Scalar math helpers reached through INSTANCE, with angle handling that depends on the shared
 * static angleUnits. sin, cos and tan first ask getRightAngle whether the argument, reduced by one
 * full turn, sits exactly on 0, 90, 180 or 270 degrees or their radian constants. There they
 * return exact values; otherwise they convert to radians with fromCurrentAngleUnits. The inverse
 * functions convert their radian result back with toCurrentAngleUnits. angleUnits, base and
 * intBase are public statics, so a setter call or direct assignment changes behaviour for every
 * caller at once.
 */
package com.evvatix.fn;

public final class MoreMath {
    public static final int ANGLE_RADIANS = 0;
    /**
     * Shares the value 0 with ANGLE_RADIANS; it is a return code of getRightAngle, not a unit.
     */
    public static final int ANGLE_0 = 0;
    public static final MoreMath INSTANCE = new MoreMath();
    public static final int ANGLE_DEGREES = 2;
    /**
     * Only ANGLE_DEGREES changes the conversion helpers; any other value leaves angles in radians
     * there, and getRightAngle recognises right angles only for 0 and 2.
     */
    public static int angleUnits = ANGLE_RADIANS;
    /**
     * Default 10; this class only stores and returns base and intBase.
     */
    public static int base = 10;
    public static int intBase = 10;
    public static final int ANGLE_90 = 90;
    public static final int ANGLE_180 = 180;
    public static final int ANGLE_270 = 270;
    /**
     * These equal Math.PI / 2, 3 * Math.PI / 2 and 2 * Math.PI, and getRightAngle compares against
     * them with exact equality.
     */
    public static final double HALF_PI = 1.5707963267948966D;
    public static final double THREE_PI_OVER_TWO = 4.71238898038469D;
    public static final double TWO_PI = 6.283185307179586D;

    public final double toCurrentAngleUnits(double angle) {
        return angleUnits == ANGLE_DEGREES ? Math.toDegrees(angle) : angle;
    }

    public final double acos(double x) {
        return toCurrentAngleUnits(Math.acos(x));
    }

    public final double acosh(double x) {
        return Math.log(x + Math.sqrt(x * x - 1));
    }

    public final double asin(double x) {
        return toCurrentAngleUnits(Math.asin(x));
    }

    public final double asinh(double x) {
        return Math.log(x + Math.sqrt(x * x + 1));
    }

    public final double atan(double x) {
        return toCurrentAngleUnits(Math.atan(x));
    }

    public final double atanh(double x) {
        return Math.log(Math.sqrt((1 + x) / (1 - x)));
    }

    public final double fromCurrentAngleUnits(double angle) {
        return angleUnits == ANGLE_DEGREES ? Math.toRadians(angle) : angle;
    }

    public final double getHALF_PI() {
        return HALF_PI;
    }

    public final double getTWO_PI() {
        return TWO_PI;
    }

    public final double getTHREE_PI_OVER_TWO() {
        return THREE_PI_OVER_TWO;
    }

    public final double ceil(double number, double significance) {
        return Math.ceil(number / significance) * significance;
    }

    public final int combinations(int total, int chosen) {
        // Built from int factorials, so total! must fit in an int; 5 choose 2 is 120 / (6 * 2) =
        // 10.
        return factorial(total) / (factorial(total - chosen) * factorial(chosen));
    }

    public final double cos(double angle) {
        int rightAngle = getRightAngle(angle);
        if (rightAngle == ANGLE_0) {
            return 1.0;
        } else if (rightAngle == ANGLE_90) {
            return 0.0;
        } else if (rightAngle == ANGLE_180) {
            return -1.0;
        } else {
            return rightAngle == ANGLE_270 ? 0.0 : Math.cos(fromCurrentAngleUnits(angle));
        }
    }

    public final double cosh(double x) {
        return (Math.exp(x) + Math.exp(-x)) / 2;
    }

    public final int factorial(int value) {
        // Any value of 0 or below returns 1, and the recursion depth equals value.
        return value <= 0 ? 1 : value * factorial(value - 1);
    }

    public final double floor(double number, double significance) {
        return Math.floor(number / significance) * significance;
    }

    public final int getANGLE_RADIANS() {
        return ANGLE_RADIANS;
    }

    public final int getANGLE_DEGREES() {
        return ANGLE_DEGREES;
    }

    public final int getANGLE_0() {
        return ANGLE_0;
    }

    public final int getANGLE_90() {
        return ANGLE_90;
    }

    public final int getANGLE_180() {
        return ANGLE_180;
    }

    public final int getANGLE_270() {
        return ANGLE_270;
    }

    // Returns the matching ANGLE_* constant when the angle is an exact right angle, otherwise -1
    public final int getRightAngle(double angle) {
        if (angleUnits == ANGLE_DEGREES) {
            // Java's % keeps the sign of the dividend, so -90 stays -90 and matches none of the
            // cases, while 450 becomes 90.
            angle %= 360;
            if (angle == 0.0) {
                return ANGLE_0;
            }

            if (angle == 90) {
                return ANGLE_90;
            }

            if (angle == 180) {
                return ANGLE_180;
            }

            if (angle == 270) {
                return ANGLE_270;
            }
        }

        if (angleUnits == ANGLE_RADIANS) {
            // Only a remainder that lands exactly on a constant matches: Math.PI / 2 does, but a
            // value off by rounding falls through to -1.
            double reduced = angle % TWO_PI;
            if (reduced == 0.0) {
                return ANGLE_0;
            }

            if (reduced == HALF_PI) {
                return ANGLE_90;
            }

            if (reduced == Math.PI) {
                return ANGLE_180;
            }

            if (reduced == THREE_PI_OVER_TWO) {
                return ANGLE_270;
            }
        }

        return -1;
    }

    public final int getAngleUnits() {
        return angleUnits;
    }

    public final int getBase() {
        return base;
    }

    public final int getIntBase() {
        return intBase;
    }

    public final double log(double value, double logBase) {
        double effectiveBase;
        if (logBase <= 0) {
            effectiveBase = 10.0;
        } else {
            effectiveBase = logBase;
        }

        double result = Math.log(value) / Math.log(effectiveBase);
        // -0.0 compares equal to 0.0, so this turns a negative-zero result into positive 0.0. A
        // logBase of 0 or below uses base 10 instead.
        if (result != 0.0) {
            return result;
        }

        return 0.0;
    }

    public final double log10(double value) {
        return Math.log(value) / Math.log(10.0);
    }

    public final int mod(int x, int y) {
        // This is the absolute value of Java's remainder: mod(-7, 3) and mod(7, -3) both give 1,
        // and a y of 0 throws ArithmeticException.
        return Math.abs(x % y);
    }

    public final double odd(double number) {
        double ceiling = Math.ceil(number);
        // Rounds up to an integer, then moves an even result to the next odd one: 2.1 gives 3, 2.0
        // gives 3 and -2.5 gives -1.
        return ceiling % 2.0 == 0.0 ? ceiling + 1.0 : ceiling;
    }

    public final int permutations(int total, int chosen) {
        return factorial(total) / factorial(total - chosen);
    }

    public final double round(double x, double places) {
        double factor;
        // Rounds half away from zero: 1.25 to one place gives floor(12.5 + 0.5) / 10 = 1.3, and
        // -1.25 gives -1.3. Negative places round to tens and above.
        if (x < 0.0) {
            if (places == 0) {
                return Math.ceil(x - 0.5);
            }

            factor = Math.pow(10.0, places);
            return Math.ceil(x * factor - 0.5) / factor;
        } else {
            if (places == 0) {
                return Math.floor(x + 0.5);
            }

            factor = Math.pow(10.0, places);
            return Math.floor(x * factor + 0.5) / factor;
        }
    }

    public final double roundDown(double number, double places) {
        double scaled;
        double factor;
        // Truncates toward zero at the given place: -1.29 to one place gives ceil(-12.9) / 10 =
        // -1.2.
        if (number < 0.0) {
            if (places == 0) {
                return Math.ceil(number);
            }

            factor = Math.pow(10.0, places);
            scaled = Math.ceil(number * factor);
        } else {
            if (places == 0) {
                return Math.floor(number);
            }

            factor = Math.pow(10.0, places);
            scaled = Math.floor(number * factor);
        }

        return scaled / factor;
    }

    public final double roundUp(double number, double places) {
        double scaled;
        double factor;
        // Moves away from zero at the given place: 1.21 to one place gives ceil(12.1) / 10 = 1.3.
        if (number < 0.0) {
            if (places == 0) {
                return Math.floor(number);
            }

            factor = Math.pow(10.0, places);
            scaled = Math.floor(number * factor);
        } else {
            if (places == 0) {
                return Math.ceil(number);
            }

            factor = Math.pow(10.0, places);
            scaled = Math.ceil(number * factor);
        }

        return scaled / factor;
    }

    public final int sign(double x) {
        int result;
        if (x == 0) {
            result = 0;
        } else if (x > 0) {
            result = 1;
        } else {
            result = -1;
        }

        return result;
    }

    public final double sin(double angle) {
        int rightAngle = getRightAngle(angle);
        if (rightAngle == ANGLE_0) {
            return 0.0;
        } else if (rightAngle == ANGLE_90) {
            return 1.0;
        } else if (rightAngle == ANGLE_180) {
            return 0.0;
        } else {
            return rightAngle == ANGLE_270 ? -1.0 : Math.sin(fromCurrentAngleUnits(angle));
        }
    }

    public final double sinh(double x) {
        return (Math.exp(x) - Math.exp(-x)) / 2;
    }

    public final double tan(double angle) {
        int rightAngle = getRightAngle(angle);
        if (rightAngle == ANGLE_0) {
            return 0.0;
        } else if (rightAngle == ANGLE_90) {
            // Both 90 and 270 give positive infinity, not a signed infinity.
            return Double.POSITIVE_INFINITY;
        } else if (rightAngle == ANGLE_180) {
            return 0.0;
        } else {
            return rightAngle == ANGLE_270 ? Double.POSITIVE_INFINITY : Math.tan(fromCurrentAngleUnits(angle));
        }
    }

    public final double tanh(double x) {
        double expPositive = Math.exp(x);
        double expNegative = Math.exp(-x);
        return (expPositive - expNegative) / (expPositive + expNegative);
    }

    public final double even(double number) {
        double ceiling = Math.ceil(number);
        // Adding the remainder pushes an odd ceiling one step away from zero: 2.1 gives 4, 3 gives
        // 4 and -3.5 gives -4.
        return ceiling + (ceiling % 2.0);
    }

    public final int quotient(int number, int denominator) {
        // The integer part of the quotient, truncated toward zero. denominator 0 throws
        // ArithmeticException.
        return number / denominator;
    }

    public final int random(int lowest, int highest) {
        // Both bounds are inclusive: random(1, 6) scales Math.random() to [0, 6), truncates that
        // to 0 through 5 and adds 1.
        return (int)(Math.random() * (1 + (highest - lowest))) + lowest;
    }

    public final void setAngleUnits(int angleUnits) {
        MoreMath.angleUnits = angleUnits;
    }

    public final void setBase(int base) {
        MoreMath.base = base;
    }

    public final void setIntBase(int intBase) {
        MoreMath.intBase = intBase;
    }
}
