/*
 * Evaluates every equation in list order against a Calculator. Non-null input values are loaded
 * first and the mode is applied. Each non-null result is bound to its equation's variable. Finally
 * every output variable takes the calculator's value for its name and runs calculateOutput.
 */
package com.evvatix.calculator.model;

import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EquationSet extends CalcApplication {
    private List<Equation> equations = new LinkedList<>();

    public final void addEquation(Equation eq) {
        Intrinsics.checkNotNullParameter(eq, "eq");
        equations.add(eq);
    }

    @Override
    public void evaluate(Calculator calc) {
        Intrinsics.checkNotNullParameter(calc, "calc");

        Object value;
        for (CalcVariable next : getInputVariables()) {
            value = next.getValue();
            if (value != null) {
                calc.setVariableValue(next.getName(), value);
            }
        }

        calc.setMode(getMode());

        // Order matters: an equation can read variables bound by earlier ones in this loop. A null
        // result leaves any earlier value of that variable in place.
        for (Equation equation : this.equations) {
            value = calc.evaluate(equation.getExpression());
            if (value != null) {
                calc.setVariableValue(equation.getVariable(), value);
            }
        }

        for (CalcVariable next : getOutputVariables()) {
            value = calc.getVariableValue(next.getName());
            next.setValue(value);
            next.calculateOutput(calc);
        }

    }

    public final List<Equation> getEquations() {
        return equations;
    }

    public final void setEquations(List<Equation> equations) {
        Intrinsics.checkNotNullParameter(equations, "equations");
        this.equations = equations;
    }
}
