/*
 * Solves a stored equation list for one named variable using a Calculator. The two-argument
 * evaluate loads each non-null input value into the calculator and applies this application's
 * mode. It then finds the first equation whose target variable equals the requested name,
 * evaluates its expression, binds a non-null result to that variable and calls storeCurrent with
 * it. The one-argument override passes the first output variable's name, or null when there are
 * none.
 */
package com.evvatix.calculator.model;

import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EquationCalcUnknown extends CalcApplication {
    /**
     * Live list: getEquations returns this same reference and setEquations replaces it, so outside
     * changes affect later evaluations.
     */
    private List<Equation> equations = new LinkedList<>();

    public final void addEquation(Equation eq) {
        Intrinsics.checkNotNullParameter(eq, "eq");
        equations.add(eq);
    }

    @Override
    public void evaluate(Calculator calc) {
        Intrinsics.checkNotNullParameter(calc, "calc");
        // Solves for the first output variable; with none, nothing is evaluated.
        evaluate(calc, getOutputVariables().isEmpty() ? null : getOutputVariables().get(0).getName());
    }

    public final List<Equation> getEquations() {
        return equations;
    }

    public final void setEquations(List<Equation> equations) {
        Intrinsics.checkNotNullParameter(equations, "equations");
        this.equations = equations;
    }

    public final void evaluate(Calculator calc, String defaultVar) {
        Intrinsics.checkNotNullParameter(calc, "calc");

        for (CalcVariable variable : getInputVariables()) {
            Object value = variable.getValue();
            if (value != null) {
                calc.setVariableValue(variable.getName(), value);
            }
        }

        calc.setMode(this.getMode());

        // Only the first equation that solves for the requested variable is evaluated
        for (Equation equation : this.equations) {
            // areEqual is null-safe, so with a null name only an equation whose variable is null
            // matches.
            if (!Intrinsics.areEqual(equation.getVariable(), defaultVar)) {
                continue;
            }

            Object result = calc.evaluate(equation.getExpression());
            if (result != null) {
                calc.setVariableValue(equation.getVariable(), result);
            }

            calc.storeCurrent(equation.getVariable());
            break;
        }
    }
}
