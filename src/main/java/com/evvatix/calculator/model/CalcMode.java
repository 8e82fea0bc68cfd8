/*
 * Packs the calculator's radix, output notation and angle unit into one int flag word and mirrors
 * two of them into shared singletons. setRadix pushes the radix to ExpressionEvaluator and
 * setRadianMode pushes the angle unit to MoreMath, so whichever CalcMode called them last decides
 * how evaluation runs. The cycle and toggle methods only read the current bits and then route
 * through setRadix, setOutputMode or setRadianMode, which keep the three bit fields apart. Leaving
 * base 10 also forces plain float output.
 */
package com.evvatix.calculator.model;

import com.evvatix.fn.MoreMath;

import java.io.Serializable;

import unnamed.ExpressionEvaluator;

/**
 * CalcMode is responsible for managing and querying the calculator's modes.
 */
public final class CalcMode implements Serializable {
    public static final Companion Companion;
    /**
     * The radix is stored as its own number in the low byte, so getRadix returns 2, 8, 10 or 16
     * directly rather than a flag bit.
     */
    private static final int RADIX_MODE_MASK = 0xff;
    private static final int RADIX_MODE_DEC = 10;
    private static final int RADIX_MODE_BIN = 2;
    private static final int RADIX_MODE_OCT = 8;
    private static final int RADIX_MODE_HEX = 16;
    /**
     * Output notation uses one bit each inside 0xf00, and the angle unit one bit each inside
     * 0xf000; the defaults combine to 0x100 | 10 | 0x2000 = 0x210A.
     */
    private static final int OUTPUT_MODE_MASK = 0xf00;
    private static final int OUTPUT_MODE_FLO = 0x100;
    private static final int OUTPUT_MODE_SCI = 0x200;
    private static final int OUTPUT_MODE_ENG = 0x400;
    private static final int ANGLE_MODE_MASK = 0xf000;
    private static final int ANGLE_MODE_RAD = 0x1000;
    private static final int ANGLE_MODE_DEG = 0x2000;
    private int flags;

    /**
     * Runs resetMode, so creating a CalcMode this way also switches the shared evaluator to base
     * 10 and MoreMath to degrees.
     */
    public CalcMode() {
        resetMode();
    }

    /**
     * Only holds the flags: the shared evaluator and MoreMath keep the calculator's own mode.
     */
    public CalcMode(int flags) {
        this.flags = flags;
    }

    /**
     * Steps from scientific to engineering to float and back to scientific; any state that is
     * neither scientific nor engineering moves to scientific.
     */
    public final void cycleNotationMode() {
        if (isScientificNotationMode()) {
            setOutputMode(OUTPUT_MODE_ENG);
        } else if (isEngineeringNotationMode()) {
            setOutputMode(OUTPUT_MODE_FLO);
        } else {
            setOutputMode(OUTPUT_MODE_SCI);
        }
    }

    /**
     * Steps from 10 to 16 to 8 and back to 10; any other radix, binary included, falls back to 10.
     */
    public final void cycleRadixMode() {
        switch (getRadix()) {
            case RADIX_MODE_DEC:
                setRadix(RADIX_MODE_HEX);
                break;
            case RADIX_MODE_HEX:
                setRadix(RADIX_MODE_OCT);
                break;
            default:
                setRadix(RADIX_MODE_DEC);
        }
    }

    public final int getMode() {
        return flags;
    }

    /**
     * Builds a space-terminated label from the radix, notation and angle parts, where decimal and
     * float add nothing and the angle unit is dropped in hex; e.g. decimal, float and degrees give
     * 'Deg '.
     */
    public final String getModeString() {
        String modeStr = "";
        if (getRadix() == RADIX_MODE_HEX) {
            modeStr += "Hex ";
        } else if (getRadix() == RADIX_MODE_OCT) {
            modeStr += "Oct ";
        }
        if (isScientificNotationMode()) {
            modeStr += "Sci ";
        } else if (isEngineeringNotationMode()) {
            modeStr += "Eng ";
        }
        if (!isBase16()) {
            if (isRadianMode()) {
                modeStr += "Rad ";
            } else {
                modeStr += "Deg ";
            }
        }
        return modeStr;
    }

    public final int getRadix() {
        return flags & RADIX_MODE_MASK;
    }

    public final boolean isBase10() {
        return getRadix() == RADIX_MODE_DEC;
    }

    public final boolean isBase16() {
        return getRadix() == RADIX_MODE_HEX;
    }

    public final boolean isEngineeringNotationMode() {
        return (flags & OUTPUT_MODE_ENG) > 0;
    }

    public final boolean isRadianMode() {
        return (flags & ANGLE_MODE_RAD) > 0;
    }

    public final boolean isScientificNotationMode() {
        return (flags & OUTPUT_MODE_SCI) > 0;
    }

    /**
     * Assigning flags first starts the output bits at float; setRadix and setRadianMode then fill
     * in the radix and angle bits and update the evaluator and MoreMath.
     */
    public final void resetMode() {
        flags = OUTPUT_MODE_FLO;

        setRadix(RADIX_MODE_DEC);
        setRadianMode(false);
    }

    /**
     * Takes a whole flag word, then replays its radix and angle bits through the setters so the
     * shared singletons follow; a non-decimal radix in state resets the output bits to float even
     * if state held Sci or Eng.
     */
    public final void setMode(int state) {
        flags = state;

        setRadix(flags & RADIX_MODE_MASK);
        setRadianMode((flags & ANGLE_MODE_RAD) > 0);
    }

    public final void setOutputMode(int mode) {
        // Clears the whole output field before OR-ing, so only the bits of mode inside 0xf00
        // survive and any others are dropped.
        flags = (flags & ~OUTPUT_MODE_MASK) | mode & OUTPUT_MODE_MASK;
    }

    /**
     * Any false value selects degrees, so after this call the angle field holds exactly one of the
     * two units.
     */
    public final void setRadianMode(boolean mode) {
        flags = flags & ~ANGLE_MODE_MASK;
        flags |= mode ? ANGLE_MODE_RAD : ANGLE_MODE_DEG;

        MoreMath.INSTANCE.setAngleUnits(isRadianMode() ? MoreMath.INSTANCE.getANGLE_RADIANS() :
                MoreMath.INSTANCE.getANGLE_DEGREES());
    }

    public final void setRadix(int radix) {
        flags = (flags & ~RADIX_MODE_MASK) | radix & RADIX_MODE_MASK;

        // The evaluator receives the argument as given, while flags keep only its low byte.
        ExpressionEvaluator.INSTANCE.setRadix(radix);

        // Leaving base 10 clears scientific and engineering output.
        if (radix != RADIX_MODE_DEC) {
            setOutputMode(OUTPUT_MODE_FLO);
        }
    }

    /**
     * Returns the new state, where true means radians are now in force.
     */
    public final boolean toggleAngleMode() {
        setRadianMode(!isRadianMode());
        return isRadianMode();
    }

    public final void toggleEngineeringNotation() {
        if (isEngineeringNotationMode()) {
            setOutputMode(OUTPUT_MODE_FLO);
        } else {
            setOutputMode(OUTPUT_MODE_ENG);
        }
    }

    public final void toggleHexMode() {
        if (getRadix() == RADIX_MODE_HEX) {
            setRadix(RADIX_MODE_DEC);
        } else {
            setRadix(RADIX_MODE_HEX);
        }
    }

    public final void toggleScientificNotation() {
        if (isScientificNotationMode()) {
            setOutputMode(OUTPUT_MODE_FLO);
        } else {
            setOutputMode(OUTPUT_MODE_SCI);
        }
    }

    /**
     * Has no members; the single instance made in the static block is only a handle.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    static {
        Companion = new Companion();
    }
}
