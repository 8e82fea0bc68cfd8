/*
 * Evaluates formulas and small scripts on new Calculator instances and checks either the value
 * evaluate returns or the text from getOutputValue. Results can be stored as named history entries
 * that later formulas use by name, and storing under an existing name rewrites the entries after
 * it. Radix modes change how digits are read and shown, and notation modes reformat the current
 * result.
 */
package com.evvatix.calculator.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Formulas through Calculator, the way CalcView evaluates and shows them. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    @BeforeClass
    public static void englishNumbers() {
        // Fixes the decimal point used in expected strings such as 0.25.
        Locale.setDefault(Locale.US);
    }

    private static String show(Calculator calc, String formula) {
        calc.evaluate(formula);
        return calc.getOutputValue();
    }

    private static double value(Calculator calc, String formula) {
        return ((Number) calc.evaluate(formula)).doubleValue();
    }

    @Test
    public void operatorsFollowPrecedence() {
        Calculator calc = new Calculator();
        assertEquals(14, value(calc, "2+3*4"), 0);
        assertEquals(1024, value(calc, "2^10"), 0);
        // ^ groups from the right: 2^(3^2) = 2^9 = 512.
        assertEquals(512, value(calc, "2^3^2"), 0);
        assertEquals(1, value(calc, "7%3"), 0);
        // Unary minus applies after the power: -(2^2) = -4.
        assertEquals(-4, value(calc, "-2^2"), 0);
        // A product past Long's range is computed in floating point, whatever the signs.
        assertEquals(-1.2e19, value(calc, "(-3000000000)*4000000000"), 1e4);
    }

    @Test
    public void scriptsDeclareAndCallFunctions() {
        Calculator calc = new Calculator();
        // f(1) leaves b at its default of 2, giving 3.
        assertEquals(3, value(calc, "fun f(a: Int, b: Int = 2): Int { return a + b }\nf(1)"), 0);
        assertEquals(6, value(calc, "val x = 3; x * 2"), 0);
        // shl shifts bits: 1 shifted left by 4 is 16.
        assertEquals(16, value(calc, "1 shl 4"), 0);
        // A return in an if's branch keeps its value: the if's own statement does not overwrite it.
        assertEquals(7, value(calc, "fun k(x: Int): Int { if (x > 2) return 7\n return 8 }\nk(5)"), 0);
        // An omitted argument without a default starts empty, not with the default before it.
        assertEquals(5, value(calc, "fun g(a: Int = 1, b: Int): Int { return a + b }\ng(5)"), 0);
        // A property of a class is found by its bare name.
        assertEquals(14, value(calc, "class C { var k = 5 }\nfun s(): Int { k = 7\n return k * 2 }\ns()"), 0);
    }

    @Test
    public void aFractionShowsAsDecimal() {
        assertEquals("0.25", show(new Calculator(), "1/4"));
    }

    @Test
    public void unfinishedFormulasAreCompleted() {
        Calculator calc = new Calculator();
        // The missing closing parenthesis is supplied, giving 3.
        assertEquals("3", show(calc, "(1+2"));
        // The trailing operator does not stop evaluation, and the result is 6.
        assertEquals("6", show(calc, "6*"));
    }

    @Test
    public void aSyntaxErrorGivesNoValue() {
        Calculator calc = new Calculator();
        // Two numbers with no operator between them are a syntax error, giving no output text and
        // no current value.
        assertNull(show(calc, "1+2 3"));
        assertNull(calc.getCurrentValue());
    }

    @Test
    public void storedResultsAreNamedAnsAndUsedByName() {
        Calculator calc = new Calculator();
        calc.evaluate("5");
        assertEquals("Ans0", calc.storeCurrent(null).getVariable());
        calc.evaluate("7");
        // A blank name is treated like null, so the entry gets the next Ans number.
        assertEquals("Ans1", calc.storeCurrent("  ").getVariable());
        assertEquals("14", show(calc, "Ans1*2"));
    }

    @Test
    public void restoringANameReplacesItsEntryAndRecalculatesTheRest() {
        Calculator calc = new Calculator();
        calc.evaluate("2");
        calc.storeCurrent("x");
        calc.evaluate("x*3");
        calc.storeCurrent("y");
        calc.evaluate("5");
        // x already names entry 0, so that entry is replaced in place. y = x*3 is then recomputed
        // from 5 to 15, and no third entry is added.
        CalcState newX = calc.storeCurrent("x");
        assertSame(newX, calc.getHistory().get(0));
        assertEquals(2, calc.getHistory().size());
        assertEquals("15", calc.getHistory().get(1).getValue().toString());

        calc.renameVariable(newX, "z");
        assertEquals("z", newX.getVariable());
        // After the rename, the entry's value 5 is read as z.
        assertEquals("10", show(calc, "z*2"));
    }

    @Test
    public void hexModeReadsAndShowsHexDigits() {
        Calculator calc = new Calculator();
        calc.toggleHexMode();
        // Output is hex with the decimal value in parentheses: FF+1 = 255+1 = 256, which is 100 in
        // hex.
        assertEquals("100 (256)", show(calc, "FF+1"));
        assertEquals("3E (62)", show(calc, "1F*2"));
        // E is read as a hex digit, and 1E+1 as hex 1E plus 1 rather than as an exponent.
        assertEquals("F (15)", show(calc, "E+1"));
        assertEquals("1F (31)", show(calc, "1E+1"));
        // A history placeholder built in mode 0 leaves the calculator's radix alone.
        new CalcState("", null, 0, "x");
        assertEquals("100 (256)", show(calc, "FF+1"));
    }

    @Test
    public void octalModeReadsAndShowsOctalDigits() {
        Calculator calc = new Calculator();
        calc.cycleRadixMode();
        calc.cycleRadixMode();
        // Two steps of the radix cycle reach octal.
        assertEquals("Oct Deg ", calc.getModeString());
        // 17 in octal is 15, plus 1 is 16, which is 20 in octal.
        assertEquals("20 (16)", show(calc, "17+1"));
    }

    @Test
    public void notationsFormatTheResult() {
        Calculator calc = new Calculator();
        calc.evaluate("12345");
        calc.toggleScientificNotation();
        // Switching notation reformats the stored result without evaluating again, and scientific
        // gives 1.2345E4.
        assertEquals("1.2345E4", calc.getOutputValue());
        calc.cycleNotationMode();
        // The next notation keeps the exponent a multiple of three, and the one after that is
        // plain.
        assertEquals("12.345E3", calc.getOutputValue());
        calc.cycleNotationMode();
        assertEquals("12345", calc.getOutputValue());
    }
}
