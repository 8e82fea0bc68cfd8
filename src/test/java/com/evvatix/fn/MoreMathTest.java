package com.evvatix.fn;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class MoreMathTest {
    @After
    public void restore() {
        MoreMath.angleUnits = MoreMath.ANGLE_RADIANS;
    }

    @Test
    public void angleUnitsConvertInAndOutOfDegrees() {
        MoreMath.angleUnits = MoreMath.ANGLE_DEGREES;
        assertEquals(Math.PI, MoreMath.INSTANCE.fromCurrentAngleUnits(180), 1e-12);
        assertEquals(30, MoreMath.INSTANCE.asin(0.5), 1e-9);
        MoreMath.angleUnits = MoreMath.ANGLE_RADIANS;
        assertEquals(Math.asin(0.5), MoreMath.INSTANCE.asin(0.5), 1e-12);
    }
}
