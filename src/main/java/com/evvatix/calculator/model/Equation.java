/*
 * Pairs an expression string with a variable name. The constructor and both setters throw on null,
 * so neither field can be set to null through them, and the no-argument constructor starts with
 * the name 'na' and an empty expression.
 */
package com.evvatix.calculator.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * An Equation is a pair of String properties describing an expression and
 * a variable name.
 */
public final class Equation implements Serializable {
    private String variable;
    private String expression;

    public Equation() {
        this.variable = "na";
        this.expression = "";
    }

    public Equation(final String expression, final String variable) {
        Intrinsics.checkNotNullParameter(expression, "expression");
        Intrinsics.checkNotNullParameter(variable, "variable");
        this.expression = expression;
        this.variable = variable;
    }

    public final String getExpression() {
        return this.expression;
    }

    public final String getVariable() {
        return this.variable;
    }

    public final void setExpression(final String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.expression = value;
    }

    public final void setVariable(final String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.variable = value;
    }
}
