/*
 * A named, described value with an optional output template. Both constructors set its type to the
 * double tag, so getValue reports 0 until a value is stored and setValueCoerceType parses input as
 * a double. calculateOutput renders the value through the template with a Calculator and caches
 * the text that getOutputValue returns; until it runs, getOutputValue falls back to the raw
 * value's text.
 */
package com.evvatix.calculator.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.TextMarkup;

public final class CalcVariable implements Serializable {
    public static final Companion Companion;
    public static final String DOUBLE_TYPE = "dbl";
    public static final String INT_TYPE = "int";
    private String name;
    private String description;
    private Object value;
    private String outputFormat;
    private String outputValue;
    private final String type;

    public CalcVariable() {
        this.name = "";
        this.type = DOUBLE_TYPE;
    }

    public CalcVariable(final String name, final String description) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(description, "description");
        this.type = DOUBLE_TYPE;
        this.description = description;
        this.name = name;
    }

    /**
     * Replaces every '%v' in outputFormat with the value text and evaluates the result with
     * calc.evaluate(String), which also overwrites the calculator's current expression and value;
     * e.g. format '%v*2' with value 3.0 evaluates '3.0*2'. A null result is stored as the text
     * 'null'.
     */
    public final void calculateOutput(final Calculator calc) {
        Intrinsics.checkNotNullParameter(calc, "calc");
        final Object value = getValue();
        String s;
        if ((s = ((value != null) ? value.toString() : null)) == null) {
            s = "";
        }
        final String outputFormat = this.outputFormat;
        this.outputValue = ((outputFormat == null) ? s : String.valueOf(calc.evaluate(StringsKt.replace(outputFormat, "%v", s, false)))).toString();
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOutputFormat() {
        return this.outputFormat;
    }

    public final String getOutputValue() {
        String s;
        if ((s = this.outputValue) == null) {
            final Object value = this.getValue();
            s = ((value != null) ? value.toString() : null);
            if (s == null) {
                s = "";
            }
        }
        return s;
    }

    public final String getType() {
        return this.type;
    }

    public final Object getValue() {
        // A missing value reads as Integer 0 for numeric types, so callers of a numeric variable
        // get no null here.
        return (this.value == null && this.isNumeric()) ? Integer.valueOf(0) : this.value;
    }

    public final boolean isDouble() {
        return Intrinsics.areEqual(DOUBLE_TYPE, this.type);
    }

    public final boolean isNumeric() {
        return Intrinsics.areEqual(DOUBLE_TYPE, this.type) || Intrinsics.areEqual(INT_TYPE, this.type);
    }

    /**
     * Each call formats the current description again, including text that an earlier call already
     * formatted.
     */
    public final void parseAll() {
        this.description = TextMarkup.format(this.description);
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final void setName(final String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.name = value;
    }

    public final void setOutputFormat(final String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public final void setValue(final Object value) {
        this.value = value;
    }

    /**
     * Null is stored unchanged and an empty string is stored as the string itself; otherwise a dbl
     * variable parses to Double and an int one to Integer, e.g. '2.5' on an int variable fails and
     * leaves the value null.
     */
    public final void setValueCoerceType(final String value) {
        if (value != null && value.length() != 0) {
            try {
                Object coerced = value;
                final String type = this.type;
                if (Intrinsics.areEqual(type, DOUBLE_TYPE)) {
                    coerced = Double.parseDouble(value);
                }
                else if (Intrinsics.areEqual(type, INT_TYPE)) {
                    coerced = Integer.parseInt(value);
                }
                this.value = coerced;
            }
            catch (Exception ex) {
                this.value = null;
            }
        }
        else {
            this.value = value;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        Companion = new Companion();
    }
}
