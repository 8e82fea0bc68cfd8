/*
 * Evaluates formulas through a Calculator and checks the results, one family of built-in functions
 * per test. The value helper turns a numeric result into a double. Text results are compared
 * directly as strings. Financial's npv and mirr are also called directly, with Object arrays.
 * Angle mode is a setting on the Calculator instance, and JUnit builds a new test instance for
 * every test method. Radian mode set in one test therefore never reaches another.
 */
package com.evvatix.fn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvatix.calculator.model.Calculator;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The built-in functions, by family, through Calculator the way CalcView evaluates formulas. */
@RunWith(RobolectricTestRunner.class)
public class FormulaFunctionsTest {
    private final Calculator calc = new Calculator();

    @BeforeClass
    public static void englishNumbers() {
        // The default locale is set once for the whole JVM and is never restored. It makes text()
        // group with "," and use "." as the decimal point, as "1,234.50" expects.
        Locale.setDefault(Locale.US);
    }

    /**
     * This casts the result to Number. A text result throws ClassCastException, and a null result
     * throws NullPointerException, so either one fails the test.
     */
    private double value(String formula) {
        return ((Number) calc.evaluate(formula)).doubleValue();
    }

    @Test
    public void trigonometryFollowsTheAngleMode() {
        // A new Calculator works in degrees, so sin(30) is 0.5 and asin(0.5) is 30.
        assertEquals(0.5, value("sin(30)"), 1e-12);
        assertEquals(30, value("asin(0.5)"), 1e-9);
        // The inverse hyperbolic functions give no angle, so degrees leave them alone.
        assertEquals(0.881373587, value("asinh(1)"), 1e-9);
        // The mode stays set on calc for the rest of this test.
        calc.setRadianMode(true);
        assertEquals(0.5, value("sin(pi/6)"), 1e-12);
        assertEquals(-1, value("cos(pi)"), 0);
    }

    @Test
    public void mathFunctions() {
        assertEquals(4, value("sqrt(16)"), 0);
        assertEquals(1024, value("power(2,10)"), 0);
        assertEquals(2, value("ln(exp(2))"), 1e-12);
        assertEquals(3, value("log(1000)"), 1e-12);
        // One argument means base 10, as in log(1000) = 3. A second argument is the base: log(8,2)
        // = 3.
        assertEquals(3, value("log(8,2)"), 1e-12);
        assertEquals(120, value("fact(5)"), 0);
        assertEquals(1, value("mod(7,3)"), 0);
        // This keeps only the integer part: 7 / 2 = 3.5 gives 3.
        assertEquals(3, value("quotient(7,2)"), 0);
        assertEquals(2.35, value("round(2.345,2)"), 0);
    }

    @Test
    public void statisticsOfAListOfArguments() {
        assertEquals(10, value("sum(1,2,3,4)"), 0);
        assertEquals(2.5, value("average(1,2,3,4)"), 0);
        // The arguments are sorted first, to 1,2,3,4. With an even count the two middle values are
        // averaged: (2 + 3) / 2 = 2.5.
        assertEquals(2.5, value("median(4,1,3,2)"), 0);
        // This is the sample deviation. The mean is 5, the squared deviations add up to 32, and 32
        // / 7 = 4.571, whose square root is 2.138. Dividing by 8 instead would give 2.
        assertEquals(2.138089935, value("stdev(2,4,4,4,5,5,7,9)"), 1e-9);
        // Only numeric arguments are counted, so "a" is skipped.
        assertEquals(3, value("count(1,2,\"a\",4)"), 0);
    }

    @Test
    public void aTextbookLoan() {
        // 200,000 over 30 years at 8% a year, paid monthly.
        assertEquals(-1467.53, value("pmt(0.08/12,360,200000)"), 0.005);
        assertEquals(200000, value("pv(0.08/12,360,-1467.529148)"), 0.01);
        assertEquals(360, value("nper(0.08/12,-1467.529148,200000)"), 1e-6);
        assertEquals(0.08 / 12, value("rate(360,-1467.529148,200000)"), 1e-7);
        // The balance still owed after the first year.
        assertEquals(-198329.27, value("fv(0.08/12,12,-1467.529148,200000)"), 0.01);
        // Paid at the start of each period, the first payment carries no interest.
        assertEquals(0, value("ipmt(0.1,1,2,1000,0,1)"), 0);
        // With type 1 the two payments fall at the start of each period, giving 1000 · 0.1 / (1 −
        // 1.1^−2) / 1.1 = 523.81 each. After the first payment, 476.19 is still owed, and 10%
        // interest on it is 47.62.
        assertEquals(-47.62, value("ipmt(0.1,2,2,1000,0,1)"), 0.005);
    }

    @Test
    public void cashFlowsAreDiscountedByTheirPeriod() {
        // Each flow is discounted from period 1: 100 / 1.1 + 100 / 1.21 = 90.91 + 82.64 = 173.55.
        assertEquals(173.55, Financial.INSTANCE.npv(0.1, new Object[] {100.0, 100.0}), 0.005);
        // The outflow stays in period 0 and the inflows in periods 1 and 2.
        assertEquals(0.12783, Financial.INSTANCE.mirr(new Object[] {-1000.0, 600.0, 600.0}, 0.1, 0.12), 1e-5);
    }

    @Test
    public void depreciationReachesTheLastPeriod() {
        // After nine periods at 20% a year the book value is 2400 · 0.8^9 = 322.12. A full 20%
        // would be 64.42, but only 322.12 − 300 = 22.12 is allowed before the value drops below
        // salvage.
        assertEquals(22.12, value("ddb(2400,300,10,10,2)"), 0.005);
        // The rate 1 − (100 / 1000)^(1/5) must be rounded to 0.369 to get this result. Then 1000 ·
        // 0.631^4 = 158.53, and 158.53 · 0.369 = 58.50. The unrounded rate would give 58.49, which
        // is outside the 0.005 tolerance.
        assertEquals(58.50, value("db(1000,100,5,5,12)"), 0.005);
    }

    @Test
    public void textFunctions() {
        assertEquals("Hello World", calc.evaluate("proper(\"hello wORLD\")"));
        // The start position is 1-based: position 2 begins at "b", and three characters follow
        // from there.
        assertEquals("bcd", calc.evaluate("mid(\"abcdef\",2,3)"));
        // The last argument picks which occurrence to replace, so only the first "-" changes.
        assertEquals("a+b-c", calc.evaluate("substitute(\"a-b-c\",\"-\",\"+\",1)"));
        assertEquals("1,234.50", calc.evaluate("text(1234.5,\"#,##0.00\")"));
    }

    @Test
    public void dateFunctions() {
        assertEquals(2024, value("year(date(2024,3,15))"), 0);
        // The date is a Friday, which is 6 when Sunday counts as 1.
        assertEquals(6, value("weekday(date(2024,3,15))"), 0);
        assertEquals("2024-03-15", calc.evaluate("text(date(2024,3,15),\"yyyy-mm-dd\")"));
        assertEquals(14, value("datedif(date(2001,6,1),date(2002,8,15),\"m\")"), 0);
        // Dates subtract as day counts: 31 days of January, 29 of leap-year February and 14 of
        // March make 74.
        assertEquals(74, value("date(2024,3,15)-date(2024,1,1)"), 0);
        assertEquals(2024, value("year(date(2024,3,15)-74)"), 0);
    }

    @Test
    public void anUnknownFunctionGivesNoValue() {
        assertNull(calc.evaluate("nosuchfunction(1)"));
        // A failed evaluation also leaves the calculator's output value null.
        assertNull(calc.getOutputValue());
    }
}
