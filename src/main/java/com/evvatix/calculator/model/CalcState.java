package com.evvatix.calculator.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * CalcState represents an entry in the history. Each entry has an expression, a mode, and optionally
 * the value evaluated by the expression. An entry may also have a variable name associated with it
 * which holds the value.
 *
 * Calling [evaluate] will calculate the expression using the mode and assign the result to
 * the value property.
 */
public final class CalcState implements Serializable {
    private String expression;
    private String variable;
    private final CalcMode mode;
    private Object value;

    /**
     * Creates a new CalcState with an expression, a value and a mode.
     * @param expr The expression represented by this state.
     * @param value The value returned by the expression. May be null.
     * @param mode The mode flags at which point the expression should be evaluated.
     * @param variable The name of an optional variable which holds this entry's value.
     */
    public CalcState(final String expr, final Object value, final int mode, final String variable) {
        super();
        Intrinsics.checkNotNullParameter(expr, "expression");

        expression = expr;
        this.variable = variable;
        // The mode is held in its own CalcMode, which leaves the shared evaluator radix and the
        // MoreMath angle unit alone; evaluate switches the calculator to it.
        this.mode = new CalcMode(mode);
        this.value = value;
    }

    /**
     * The calculator switches to this entry's mode, evaluates, then restores its own mode. The
     * result is stored even when it is null.
     */
    public final Object evaluate(final Calculator calculator) {
        Intrinsics.checkNotNullParameter(calculator, "calculator");
        value = calculator.evaluate(this);
        return value;
    }

    public final String getExpression() {
        return expression;
    }

    public final int getMode() {
        return mode.getMode();
    }

    public final String getModeString() {
        return mode.getModeString();
    }

    public final Object getValue() {
        return value;
    }

    public final String getVariable() {
        return variable;
    }

    /**
     * Yields "x = 3.5" with a variable, "x = " without a value, or just the value text (possibly
     * "") without a variable.
     */
    public final String getVariableValueString() {
        final String valStr = (value == null) ? "" : Calculator.Companion.toFloatNotation(value);
        return (variable != null) ? variable + " = " + valStr : valStr;
    }

    public final void setExpression(final String expression) {
        Intrinsics.checkNotNullParameter(expression, "<set-?>");
        this.expression = expression;
    }

    public final void setVariable(final String value) {
        variable = value;
    }
}
