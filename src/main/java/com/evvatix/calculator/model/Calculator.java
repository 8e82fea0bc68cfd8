/*
 * Holds a working expression, its last value and a name-to-value table, and evaluates through the
 * shared ExpressionEvaluator with its own ScriptInterpreter context. Each evaluation goes from
 * evaluate through Companion.evaluateExpr to evaluateExpr0, which closes open parentheses, retries
 * once with a completed trailing operator, and turns errors and "NaN" into null. storeCurrent
 * snapshots the expression, value and mode as a CalcState in history and binds the value to a
 * name, while replaying a CalcState switches to its mode only for that call. Display methods pick
 * a radix or notation form from the CalcMode using three format objects shared by every instance.
 */
package com.evvatix.calculator.model;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

import unnamed.ErrorLog;
import unnamed.ExpressionEvaluator;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import unnamed.ScriptInterpreter;
import unnamed.TypeConverter;

/**
 * The business logic of AndroidCalc.
 * This is a stateful class that does all of the actual calculations. It handles
 * display modes, radixes, and the evaluation context.
 */
public final class Calculator {
    public static final Companion Companion;
    /**
     * Total significant digits targeted when the fraction-digit limit is set before each format
     * call.
     */
    private static final int SIGNIFICANT_DIGITS = 15;
    private static final int AUTO_SCI_MODE_DIGITS = 10;
    /**
     * Static, so every Calculator formats with the same three objects, and a Companion setter
     * changes output for all of them.
     */
    private static DecimalFormat sciFormat;
    private static DecimalFormat engFormat;
    private static NumberFormat floFormat;
    private final CalcMode mode;
    private final CalcHistory history;
    private String currentExpression;
    /**
     * A null currentValue means there is no result; isEmptyVal, getOutputValue and toCurrentBase
     * all key on that.
     */
    private Object currentValue;
    private String currentVariable;
    /**
     * Name-to-value bindings handed to the evaluator on each call, so stored names can be used in
     * later expressions; clearTable empties it but leaves history alone.
     */
    private final HashMap<String, Object> variables;
    private final ScriptInterpreter evalContext;

    public Calculator() {
        this.mode = new CalcMode();
        this.history = new CalcHistory();
        this.currentExpression = "";
        this.variables = new HashMap<String, Object>();
        this.evalContext = new ScriptInterpreter();
    }

    /**
     * The expression is stored with its parentheses closed, and the name is bound only when both
     * it and the current value are non-null, so a failed evaluation still gets a history entry but
     * no binding.
     */
    private final CalcState createHistoryFromCurrent(final String varName) {
        final Object value = this.currentValue;
        final CalcState state = new CalcState(Companion.evenParens(this.currentExpression), value, this.getMode(), varName);
        if (varName != null && value != null) {
            this.setVariableValue(varName, value);
        }
        return state;
    }

    /**
     * Resetting the mode first also resets the shared evaluator radix and angle unit; history is
     * not cleared.
     */
    public final void clearAll() {
        this.resetMode();
        this.clearTable();
        this.clearCurrent();
    }

    public final void clearCurrent() {
        this.currentExpression = "";
        this.currentValue = null;
        this.currentVariable = null;
    }

    public final void clearTable() {
        this.variables.clear();
    }

    public final void cycleNotationMode() {
        this.mode.cycleNotationMode();
    }

    public final void cycleRadixMode() {
        this.mode.cycleRadixMode();
    }

    /**
     * Any caller, CalcVariable.calculateOutput included, therefore replaces the working expression
     * and its value.
     */
    public final Object evaluate(final String expr) {
        Intrinsics.checkNotNullParameter(expr, "expr");
        this.currentExpression = expr;
        return this.evaluate();
    }

    public final List<CalcState> getAllHistory() {
        return this.history.getAllHistory();
    }

    public final String getCurrentExpression() {
        return this.currentExpression;
    }

    public final Object getCurrentValue() {
        return this.currentValue;
    }

    public final String getCurrentVariable() {
        return this.currentVariable;
    }

    public final CalcHistory getHistory() {
        return this.history;
    }

    public final CalcState getLastHistory() {
        return this.history.getLast();
    }

    public final int getMode() {
        return this.mode.getMode();
    }

    public final String getModeString() {
        return this.mode.getModeString();
    }

    /**
     * Outside base 10 both forms are shown, the toCurrentBase text followed by the raw value in
     * parentheses, e.g. '10 (8)' in octal if the value converts to 8; base 10 picks scientific,
     * engineering or float formatting by mode; null when there is no value.
     */
    public final String getOutputValue() {
        return (this.currentValue == null) ? null : (!this.isBase10()) ? (this.toCurrentBase(this.currentValue) + " (" + this.currentValue + ")") : (this.isScientificNotationMode()) ? Companion.toScientificNotation(this.currentValue) : (this.isEngineeringNotationMode()) ? Companion.toEngineeringNotation(this.currentValue) : Companion.toFloatNotation(this.currentValue);
    }

    public final ScriptInterpreter getEvalContext() {
        return this.evalContext;
    }

    public final int getRadix() {
        return this.mode.getRadix();
    }

    public final Object getVariableValue(final String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this.variables.get(name);
    }

    public final boolean isBase10() {
        return this.mode.isBase10();
    }

    public final boolean isBase16() {
        return this.mode.isBase16();
    }

    public final boolean isEmptyVal() {
        return this.currentValue == null;
    }

    public final boolean isEngineeringNotationMode() {
        return this.mode.isEngineeringNotationMode();
    }

    public final boolean isRadianMode() {
        return this.mode.isRadianMode();
    }

    public final boolean isScientificNotationMode() {
        return this.mode.isScientificNotationMode();
    }

    /**
     * Only a state that has a value is renamed, and the binding under its previous name stays in
     * the table.
     */
    public final void renameVariable(final CalcState state, final String varName) {
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(varName, "varName");
        final Object value = state.getValue();
        if (value != null) {
            state.setVariable(varName);
            this.setVariableValue(varName, value);
        }
    }

    public final void resetMode() {
        this.mode.resetMode();
    }

    public final void setCurrentExpression(final String currentExpression) {
        Intrinsics.checkNotNullParameter(currentExpression, "<set-?>");
        this.currentExpression = currentExpression;
    }

    public final void setCurrentVariable(final String currentVariable) {
        this.currentVariable = currentVariable;
    }

    /**
     * The mode must be set first, because it sets the shared radix and angle unit that the
     * following evaluate uses; unlike evaluate(CalcState), the mode is not restored afterwards.
     */
    public final void setFromHistory(final CalcState state) {
        Intrinsics.checkNotNullParameter(state, "h");
        this.setMode(state.getMode());
        this.currentExpression = state.getExpression();
        this.currentVariable = state.getVariable();
        this.evaluate();
    }

    public final void setMode(final int state) {
        this.mode.setMode(state);
    }

    public final void setRadianMode(final boolean b) {
        this.mode.setRadianMode(b);
    }

    public final void setRadix(final int newRadix) {
        this.mode.setRadix(newRadix);
    }

    public final void setVariableValue(final String name, final Object value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        this.variables.put(name, value);
    }

    /**
     * Picks the entry name in order: a non-blank argument, stored untrimmed, then currentVariable,
     * then the first free 'AnsN' counting up from the history size; e.g. with 3 entries and Ans3
     * bound, the name is Ans4.
     */
    public final CalcState storeCurrent(final String nameArg) {
        String name = nameArg;
        if (nameArg != null) {
            // trim characters <= ' ' from both ends to see whether the name is blank
            int endIndex = nameArg.length() - 1;
            int startIndex = 0;
            boolean startFound = false;
            while (startIndex <= endIndex) {
                // 32 is the space character, so spaces and control characters count as blank.
                final boolean isBlank = Intrinsics.compare(nameArg.charAt(!startFound ? startIndex : endIndex), 32) <= 0;
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                    }
                    else {
                        ++startIndex;
                    }
                }
                else {
                    if (!isBlank) {
                        break;
                    }
                    --endIndex;
                }
            }
            // A name made only of such characters falls through to the automatic naming below.
            if (nameArg.subSequence(startIndex, endIndex + 1).toString().length() != 0) {
                final CalcState state = this.createHistoryFromCurrent(nameArg);
                this.history.addOrReplace(state, this);
                return state;
            }
        }
        if ((name = this.currentVariable) == null) {
            // getVariableValue is null for unbound names, so the empty loop stops at the first
            // name missing from the table, leaving it in name.
            for (int index = this.history.size(); this.getVariableValue(name = "Ans" + index) != null; ++index) {}
        }
        final CalcState state = this.createHistoryFromCurrent(name);
        this.history.addOrReplace(state, this);
        return state;
    }

    /**
     * Returns "" whenever the calculator has no current value, even for a non-null argument. A
     * radix other than 10 converts via a long, unsigned; base 10 uses toString.
     */
    public final String toCurrentBase(final Object value) {
        String s;
        if (this.isEmptyVal() || value == null) {
            s = "";
        }
        else {
            // Radix 16 goes through TypeConverter.toHexString, while radixes 2 and 8 use
            // Long.toUnsignedString, so a long of -1 in base 2 prints 64 ones.
            s = this.getRadix() == 16 ? TypeConverter.INSTANCE.toHexString(TypeConverter.INSTANCE.toLong(value)) : this.isBase10() ? value.toString()
                    : Long.toUnsignedString(TypeConverter.INSTANCE.toLong(value), this.getRadix());
        }
        return s;
    }

    public final boolean toggleAngleMode() {
        return this.mode.toggleAngleMode();
    }

    public final void toggleEngineeringNotation() {
        this.mode.toggleEngineeringNotation();
    }

    public final void toggleHexMode() {
        this.mode.toggleHexMode();
    }

    public final void toggleScientificNotation() {
        this.mode.toggleScientificNotation();
    }

    public final Object evaluate() {
        this.currentValue = Companion.evaluateExpr(this.evalContext, this.currentExpression, this.variables);
        return this.currentValue;
    }

    /**
     * Saves the mode, applies the given one so the shared radix and angle unit match it, evaluates
     * against this calculator's table, binds var when both it and the result are non-null, then
     * restores the old mode; currentExpression and currentValue stay untouched.
     */
    public final Object evaluate(final ScriptInterpreter context, final String expr, final int mode, final String var) {
        Intrinsics.checkNotNullParameter(context, "r");
        Intrinsics.checkNotNullParameter(expr, "expr");
        final int oldMode = this.getMode();
        this.setMode(mode);

        final Object result = Companion.evaluateExpr(context, expr, this.variables);
        if (var != null && result != null) {
            this.setVariableValue(var, result);
        }

        // Restoring through setMode also puts the evaluator radix and the MoreMath angle unit
        // back.
        this.setMode(oldMode);
        return result;
    }

    /**
     * Replays a history entry under its own saved mode through evalContext; CalcState.evaluate
     * stores the returned value on the entry.
     */
    public final Object evaluate(final CalcState calcState) {
        Intrinsics.checkNotNullParameter(calcState, "state");
        return this.evaluate(this.evalContext, calcState.getExpression(), calcState.getMode(), calcState.getVariable());
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Supplies a neutral operand for a dangling operator, '1' after /, * or ^ and '0' after +,
         * - or '('; e.g. '5*' becomes '5*1', and '(' becomes '(0', which evenParens later closes
         * to '(0)'.
         */
        private final String completeExpression(final String expr) {
            if (expr.length() == 0) {
                return expr;
            }
            final char lastChar = expr.charAt(expr.length() - 1);
            if (lastChar == '/' || lastChar == '*' || lastChar == '^') {
                return expr + "1";
            }
            if (lastChar == '+' || lastChar == '-' || lastChar == '(') {
                return expr + "0";
            }
            return expr;
        }

        /**
         * Only a null first result triggers the retry, so an expression that already evaluates is
         * never altered; a result that is null both times stays null.
         */
        private final Object evaluateExpr(final ScriptInterpreter context, final String expr, final HashMap<String, Object> variables) {
            final Object result = this.evaluateExpr0(context, expr, variables);
            if (result == null) {
                return this.evaluateExpr0(context, this.completeExpression(expr), variables);
            }
            return result;
        }

        private final Object evaluateExpr0(final ScriptInterpreter context,
                                           final String expr, final HashMap<String, Object> variables) {
            Object result = null;
            try {
                Logger.INSTANCE.debug("Calculator", "evaluate: " + expr);
                result = ExpressionEvaluator.INSTANCE.evaluate(context, this.evenParens(expr),
                        variables);
                // Compares with the String "NaN", and such a result is reported as no value.
                if (Intrinsics.areEqual("NaN", result)) {
                    result = null;
                }
            }
            catch (Throwable e) {
                Logger.INSTANCE.error("Calculator", "evaluateExpr0(" + expr + ")", e);
                ErrorLog.getInstance().report(expr);
                ErrorLog.getInstance().reportException(e);
            }
            Logger.INSTANCE.debug("Calculator", "= " + result);
            return result;
        }

        /**
         * Closes open parentheses first, then wraps anything that does not parse as a double; e.g.
         * '2+(3' becomes '(2+(3))' while '-4' stays '-4'.
         */
        public final String addParens(final String expr) {
            Intrinsics.checkNotNullParameter(expr, "expression");
            final String safe = this.evenParens(expr);
            return this.needsParens(safe) ? ('(' + safe + ')') : safe;
        }

        public final int countChar(final String s, final char ch) {
            Intrinsics.checkNotNullParameter(s, "s");
            int n = 0;

            for (int i = 0, length = s.length(); i < length; ++i) {
                if (s.charAt(i) == ch) {
                    ++n;
                }
            }
            return n;
        }

        /**
         * Compares only counts, not positions: each surplus '(' gets a ')' at the end, e.g.
         * '(2*(3+1' becomes '(2*(3+1))', while surplus ')' or an order such as ')(' is left as it
         * is.
         */
        public final String evenParens(final String expr) {
            Intrinsics.checkNotNullParameter(expr, "expression");
            String stringExpr = expr;
            final int numOpenParens = this.countChar(expr, '(');
            int numCloseParens = this.countChar(expr, ')');
            int missingParens = numOpenParens - numCloseParens;
            if (missingParens > 0) {
                while (missingParens > 0) {
                    stringExpr += ')';
                    --missingParens;
                }
            }
            return stringExpr;
        }

        public final DecimalFormat getEngFormat() {
            return Calculator.engFormat;
        }

        public final NumberFormat getFloFormat() {
            return Calculator.floFormat;
        }

        public final DecimalFormat getSciFormat() {
            return Calculator.sciFormat;
        }

        /**
         * Uses Double.parseDouble, so forms such as '1e3', '-4', 'NaN' and text with surrounding
         * whitespace count as numeric.
         */
        public final boolean isNumeric(final String expr) {
            Intrinsics.checkNotNullParameter(expr, "expr");
            try {
                Double.parseDouble(expr);
                return true;
            }
            catch (Exception ex) {
                return false;
            }
        }

        /**
         * Returns false for '(', the five arithmetic operators and ',', and true for any other
         * character, digits and ')' included.
         */
        public final boolean isOperatorNeeded(char ch) {
            return !(ch == '(' || ch == '/' || ch == '*' || ch == '-' || ch == '+' || ch == '^' || ch == ',');
        }

        public final boolean needsParens(final String expr) {
            Intrinsics.checkNotNullParameter(expr, "expr");
            return !this.isNumeric(expr);
        }

        public final void setEngFormat(final DecimalFormat format) {
            Intrinsics.checkNotNullParameter(format, "<set-?>");
            Calculator.engFormat = format;
        }

        public final void setFloFormat(final NumberFormat format) {
            Calculator.floFormat = format;
        }

        public final void setSciFormat(final DecimalFormat format) {
            Intrinsics.checkNotNullParameter(format, "<set-?>");
            Calculator.sciFormat = format;
        }

        /**
         * Uses the shared engFormat pattern '##0.#####E0', whose exponent is a multiple of 3, e.g.
         * 12345 gives '12.345E3'; if conversion or formatting throws, the value's own text is
         * returned.
         */
        public final String toEngineeringNotation(final Object value) {
            String s;
            if (value == null) {
                s = "";
            }
            else {
                try {
                    final double dbl = TypeConverter.INSTANCE.toDoubleValue(value);
                    this.setMaxFractionalDigits(this.getEngFormat(), dbl, Calculator.SIGNIFICANT_DIGITS);
                    s = this.getEngFormat().format(dbl);
                    Intrinsics.checkNotNullExpressionValue(s, "engFormat.format(dbl)");
                    return s;
                }
                catch (Exception ex) {
                    s = value.toString();
                }
            }
            return s;
        }

        /**
         * Null gives an empty string, and other number types or any exception while formatting
         * fall back to toString.
         */
        public final String toFloatNotation(final Object value) {
            if (value == null) {
                return "";
            }
            try {
                if (value instanceof Double) {
                    final double log10 = Math.log10(((Number) value).doubleValue());
                    final NumberFormat df;
                    // Doubles whose log10 is above 10 or below -6 use sciFormat, e.g. 1e11 with
                    // log10 11; a negative double gives log10 NaN, so it is float-formatted, and
                    // 0.0 gives negative infinity, so it is scientific.
                    if (log10 > 10.0 || log10 < -6.0) {
                        df = this.getSciFormat();
                    }
                    else {
                        df = this.getFloFormat();
                    }

                    Intrinsics.checkNotNullExpressionValue(df, "df");
                    this.setMaxFractionalDigits(df, ((Number) value).doubleValue(), Calculator.SIGNIFICANT_DIGITS);
                    final String s = df.format(((Number) value).doubleValue());
                    Intrinsics.checkNotNullExpressionValue(s, "df.format(value)");
                    return s;
                }
                if (value instanceof BigDecimal) {
                    // Integer digits are precision minus scale, e.g. 123.45 has 5 - 2 = 3 and
                    // stays float, while 0.0000001 has 1 - 7 = -6 and still stays float.
                    final int integerDigits = ((BigDecimal) value).precision() - ((BigDecimal) value).scale();
                    final NumberFormat df;
                    if (integerDigits <= 12 && integerDigits >= -6) {
                        df = this.getFloFormat();
                    }
                    else {
                        df = this.getSciFormat();
                    }
                    Intrinsics.checkNotNullExpressionValue(df, "df");
                    this.setMaxFractionalDigits(df, (BigDecimal) value, Calculator.SIGNIFICANT_DIGITS);
                    final String s2 = df.format(value);
                    Intrinsics.checkNotNullExpressionValue(s2, "df.format(value)");
                    return s2;
                }
            }

            catch (final Exception ex) {
                return value.toString();
            }
            return value.toString();
        }

        /**
         * Follows the same path with sciFormat; the fraction-digit limit set first widens the
         * single decimal of '0.0E0', so 12345 gives '1.2345E4'.
         */
        public final String toScientificNotation(final Object value) {
            String s;
            if (value == null) {
                s = "";
            }
            else {
                try {
                    final double dbl = TypeConverter.INSTANCE.toDoubleValue(value);
                    this.setMaxFractionalDigits(this.getSciFormat(), dbl, Calculator.SIGNIFICANT_DIGITS);
                    s = this.getSciFormat().format(dbl);
                    Intrinsics.checkNotNullExpressionValue(s, "sciFormat.format(dbl)");
                }
                catch (Exception ex) {
                    s = value.toString();
                }
            }
            return s;
        }

        /**
         * For values strictly between 0 and 1 the leading zeros after the point are added to the
         * limit: 0.001 has precision 1 and scale 3, giving 15 - (1 - 3) = 17 fraction digits;
         * other values get 15.
         */
        private final void setMaxFractionalDigits(final NumberFormat format, final BigDecimal decimal, final int digits) {
            if (decimal.compareTo(BigDecimal.ZERO) > 0 && decimal.compareTo(BigDecimal.ONE) < 0) {
                format.setMaximumFractionDigits(digits - (decimal.precision() - decimal.scale()));
            }
            else {
                format.setMaximumFractionDigits(digits);
            }
        }

        /**
         * Same rule for doubles via log10: 0.001 gives round(-3) = -3, so 15 + 3 = 18 fraction
         * digits; values outside that range, negatives included, get 15.
         */
        private final void setMaxFractionalDigits(final NumberFormat format, final double dbl, final int digits) {
            if (dbl > 0 && dbl < 1) {
                format.setMaximumFractionDigits(digits + -(int)Math.round(Math.log10(dbl)));
            }
            else {
                format.setMaximumFractionDigits(digits);
            }
        }
    }

    static {
        Companion = new Companion();
        // floFormat follows the default locale's number format, and the two pattern formats use
        // the default locale's symbols.
        Calculator.sciFormat = new DecimalFormat("0.0E0");
        Calculator.engFormat = new DecimalFormat("##0.#####E0");
        Calculator.floFormat = NumberFormat.getNumberInstance();
    }
}
