/*
 * Loads the bundled applications from the app's resources, runs them on a fresh Calculator, and
 * checks EquationCalcUnknown and CalcVariable on their own. Loaded applications are grouped by
 * category. After an EquationSet is evaluated on a Calculator, its output variables hold both a
 * raw value and a formatted string. CalcVariable turns text into a value and can build its shown
 * output from a format that the calculator evaluates.
 */
package com.evvatix.calculator.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Applications as AppPickerActivity loads them, run on a Calculator. */
@RunWith(RobolectricTestRunner.class)
public class CalcApplicationsTest {

    @Test
    public void theLoanApplicationFillsItsOutputsFromItsInputs() {
        CalcApplications applications = new CalcApplications();
        applications.loadApps(RuntimeEnvironment.getApplication());
        assertEquals(4, applications.getAllApplications().size());
        assertEquals("fin", applications.getCategories().get(0));
        assertTrue(applications.getCategories().containsAll(Arrays.asList("elec", "math")));
        EquationSet loan = (EquationSet) applications.getApplications("fin").get(0);
        // name and description come from the string resources app_loan_name and app_loan_description
        assertEquals("Monthly payment, total paid and total interest of a loan with a fixed rate", loan.getDescription());
        assertEquals("Balance after regular monthly deposits", applications.getApplications("fin").get(1).getDescription());
        // Descriptions keep their markup as plain text.
        assertEquals("Voltage <strong>V</strong>", applications.getApplications("elec").get(0).getInputVariables().get(0).getDescription());

        Calculator calc = new Calculator();
        loan.evaluate(calc);
        List<CalcVariable> outputs = loan.getOutputVariables();
        // The raw value keeps all its digits while the output is rounded to two places. The three
        // outputs agree: 11599.68 − 1599.68 = 10000 and 193.328 × 60 ≈ 11599.68.
        assertEquals(193.328, ((Number) outputs.get(0).getValue()).doubleValue(), 1e-3);
        assertEquals("193.33", outputs.get(0).getOutputValue());
        assertEquals("11599.68", outputs.get(1).getOutputValue());
        assertEquals("1599.68", outputs.get(2).getOutputValue());
    }

    @Test
    public void anUnknownApplicationSolvesForItsOutput() {
        EquationCalcUnknown area = new EquationCalcUnknown();
        CalcVariable side = new CalcVariable("side", "");
        side.setValue(3.0);
        area.addInputVariable(side);
        area.addOutputVariable(new CalcVariable("area", ""));
        // The perimeter equation feeds no output variable, and after evaluate the calculator has
        // area = 3^2 = 9 while perimeter stays unset.
        area.addEquation(new Equation("side*4", "perimeter"));
        area.addEquation(new Equation("side^2", "area"));
        Calculator calc = new Calculator();
        area.evaluate(calc);
        assertEquals(9.0, ((Number) calc.getVariableValue("area")).doubleValue(), 0);
        assertNull(calc.getVariableValue("perimeter"));
    }

    @Test
    public void calculateOutputEvaluatesTheFormatWithTheValue() {
        Calculator calc = new Calculator();
        CalcVariable variable = new CalcVariable("x", "");
        // Text is coerced to a number, so 1e3 becomes the double 1000.0.
        variable.setValueCoerceType("1e3");
        assertEquals(1000.0, variable.getValue());
        assertEquals("1000.0", variable.getOutputValue());
        // %v in the format stands for the value, so the calculator evaluates 1000.0/8 = 125.0.
        variable.setOutputFormat("%v/8");
        variable.calculateOutput(calc);
        assertEquals("125.0", variable.getOutputValue());
        // Text that is not a number gives 0.
        variable.setValueCoerceType("ten");
        assertEquals(0, variable.getValue());
        variable.setValue(null);
        variable.setOutputFormat(null);
        // With no value and no format, the output is 0.
        variable.calculateOutput(calc);
        assertEquals("0", variable.getOutputValue());
    }
}
