/*
 * Implements the spreadsheet functions that are computed directly in code, and the table that
 * binds function names to them. registerFunctions defines each such name in FunctionRegistry with
 * an integer index and a result DataType, all pointing at one FormulaFunctions instance, and binds
 * further names through DynamicFunction to methods of Math, MoreMath, Financial, TextFunctions,
 * StringSearch and DateHelper. When a registered function runs, evaluate reads the index back from
 * the BuiltinFunction and switches on it, fetching arguments lazily through Helpers.evaluateArg,
 * which hands each argument's Expression the same result Value. That one Value is passed through
 * every helper, and each helper turns an argument into a plain string, number or boolean before
 * evaluating the next one.
 */
package unnamed;

import com.evvatix.fn.Financial;
import com.evvatix.fn.MoreMath;
import com.evvatix.fn.Statistics;

import org.jetbrains.annotations.NotNull;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

/**
 * Common spreadsheet functions, registered by name with the function registry.
 */

public final class FormulaFunctions implements FunctionEvaluator {

    /**
     * One Helpers instance serves every call from evaluate; Helpers declares no fields, so sharing
     * it carries no per-call state.
     */
    @NotNull
    public static final Helpers helpers = new Helpers();

    /**
     * Argument evaluation, counting and formatting routines used by the switch in evaluate, plus
     * registerFunctions, which builds the name-to-index table that switch depends on. Each routine
     * takes the interpreter, the raw argument list and the Value that receives the result.
     */
    public static final class Helpers {

        /**
         * Evaluates arguments left to right and stops at the first one whose boolean form is
         * false, so later arguments are never evaluated: and(1, 0, x) returns false without
         * evaluating x. With no arguments the loop does not run and the result is true.
         */
        @NotNull
        public final Value allTrue(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value) {
            int i = 0;
            // n is args.size(): mask 2 makes countArgs$default ignore the passed start and count
            // from 0.
            for (int n = countArgs$default(this, args, 0, 2, null); i < n; i++) {
                if (!evaluateArg(r, i, args, value).toBoolean()) {
                    value.setBoolean(false);
                    return value;
                }
            }
            value.setBoolean(true);
            return value;
        }

        /**
         * Mirror of allTrue: returns true at the first truthy argument without evaluating the
         * rest, and false when no argument is truthy or the list is empty.
         */
        @NotNull
        public final Value anyTrue(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value) {
            int i = 0;
            for (int n = countArgs$default(this, args, 0, 2, null); i < n; i++) {
                if (evaluateArg(r, i, args, value).toBoolean()) {
                    value.setBoolean(true);
                    return value;
                }
            }
            value.setBoolean(false);
            return value;
        }

        /**
         * Appends the string form of each argument in order; zero arguments give an empty string.
         * The text is built in a separate buffer because value is handed to every argument's
         * evaluation and is only set to the joined string after the loop.
         */
        @NotNull
        public final Value concatenate(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value) {
            StringBuffer s = new StringBuffer();
            int i = 0;
            for (int n = countArgs$default(this, args, 0, 2, null); i < n; i++) {
                s.append(evaluateArg(r, i, args, value).toString());
            }
            String name = s.toString();
            value.setString(name);
            return value;
        }

        /**
         * Formats the first argument as currency with the JVM default locale's NumberFormat, so
         * symbol, separators and decimal count vary with locale; further arguments are ignored,
         * and a missing first argument makes getArg throw.
         */
        @NotNull
        public final Value formatCurrency(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value) {
            NumberFormat f = NumberFormat.getCurrencyInstance();
            String name = f.format(evaluateArg(r, 0, args, value).toDouble());
            value.setString(name);
            return value;
        }

        /**
         * Arguments are the number, an optional digit count (default 2) and an optional flag that,
         * when true, turns off digit grouping. Optional arguments are read only when present; the
         * flag is evaluated first and the number last. With digits 2 and the flag false, 1234.567
         * shows as 1,234.57 in a locale that groups thousands with commas; with the flag true it
         * shows as 1234.57.
         */
        @NotNull
        public final Value formatFixed(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value) {
            boolean flag = false;
            int digits = 2;
            if (args.size() > 2) {
                flag = evaluateArg(r, 2, args, value).toBoolean();
            }
            if (args.size() > 1) {
                digits = evaluateArg(r, 1, args, value).toInt();
            }
            double num = evaluateArg(r, 0, args, value).toDouble();
            NumberFormat f = NumberFormat.getNumberInstance();
            // A negative digit count cannot be expressed as fraction digits, so the number is
            // rounded by MoreMath.round with that count and then shown with no decimals.
            if (digits < 0) {
                f.setMinimumFractionDigits(0);
                f.setMaximumFractionDigits(0);
                num = MoreMath.INSTANCE.round(num, digits);
            } else {
                // Equal minimum and maximum force exactly digits decimals: 2.5 with digits 2 shows
                // as 2.50, and longer fractions are rounded with NumberFormat's default HALF_EVEN
                // mode.
                f.setMinimumFractionDigits(digits);
                f.setMaximumFractionDigits(digits);
            }
            // Grouping is the inverse of the flag, so the default flag of false keeps separators
            // such as thousands commas.
            f.setGroupingUsed(!flag);
            String name = f.format(num);
            value.setString(name);
            return value;
        }

        /**
         * Takes the text, the substring to find and its replacement. A fourth argument, when
         * present, is converted to int and passed to TextFunctions.replaceOccurrence to pick one
         * occurrence; otherwise TextFunctions.replace is called with no occurrence. Each argument
         * becomes a String right after it is evaluated, before the next is evaluated.
         */
        @NotNull
        public final Value substitute(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value) {
            String str = evaluateArg(r, 0, args, value).toString();
            String oldstr = evaluateArg(r, 1, args, value).toString();
            String newstr = evaluateArg(r, 2, args, value).toString();
            if (args.size() > 3) {
                String result = TextFunctions.replaceOccurrence(str, oldstr, newstr, evaluateArg(r, 3, args, value).toInt());
                value.setString(result);
            } else {
                String result = TextFunctions.replace(str, oldstr, newstr);
                value.setString(result);
            }
            return value;
        }

        /**
         * Formats the first argument with the format string given as the second. A value with tag
         * 15, or one that reports itself as a date, is first tried as a date and, when tryDate
         * yields one, formatted by DateHelper.formatDate. If that fails and the value is not
         * numeric, the evaluated argument itself is returned unformatted. Everything else,
         * including tag-15 values that are numeric, goes through TextFunctions.format on its
         * double value.
         */
        @NotNull
        public final Value text(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value) {
            Date date;
            // The format is read first and kept as a String, because the argument evaluated next
            // is given the same value object.
            String format = evaluateArg(r, 1, args, value).toString();
            Value v = evaluateArg(r, 0, args, value);
            if (v.getTag() == 15 || v.isDate()) {
                if ((date = v.tryDate()) != null) {
                    // In the bridge convention used by countArgs$default, mask 4 marks the third
                    // parameter as taking its default, so the 0 passed for it is a placeholder.
                    value.setString(DateHelper.formatDate$default(DateHelper.INSTANCE, date, format, 0, 4, null));
                    return value;
                } else if (!v.isNumeric()) {
                    // Returns v, not value, so the caller receives the evaluated argument object
                    // rather than the Value it supplied.
                    return v;
                }
            }
            String name = TextFunctions.format(v.toDouble(), format);
            value.setString(name);
            return value;
        }

        /**
         * Maps the first argument to a numeric code. Any numeric value gives 1 before the tag is
         * looked at; otherwise tag 11 gives 4, tag 14 gives 8, tag 15 gives 2, tag 16 gives 16,
         * any other tag with bit 8192 set gives 64, and the rest give 0.
         */
        @NotNull
        public final Value typeCode(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value) {
            Value v = evaluateArg(r, 0, args, value);
            if (v.isNumeric()) {
                value.setInt(1);
            } else {
                switch (v.getTag()) {
                    case 11:
                        value.setInt(4);
                        break;
                    case 14:
                        value.setInt(8);
                        break;
                    case 15:
                        value.setInt(2);
                        break;
                    case 16:
                        value.setInt(16);
                        break;
                    default:
                        // A bit test rather than equality, so a combined tag such as 8192 | 15
                        // also gives 64; it only runs for tags not matched by a case above.
                        if ((v.getTag() & 8192) > 0) {
                            value.setInt(64);
                            break;
                        } else {
                            value.setInt(0);
                            break;
                        }
                }
            }
            return value;
        }

        @NotNull
        public final Value rank(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value) {
            Object obj;
            double num = evaluateArg(r, 0, args, value).toDouble();
            // getArg throws when there are fewer than two arguments, so the fallback below only
            // covers a slot holding null; a fresh Value is not an Expression, so it evaluates to a
            // new empty Value.
            Object arg = getArg(args, 1);
            if (arg != null) {
                obj = arg;
            } else {
                obj = new Value();
            }
            double[] list = toDoubleArray(r, obj, value);
            int order = 0;
            if (args.size() > 2) {
                order = evaluateArg(r, 2, args, value).toInt();
            }
            value.setInt(Statistics.INSTANCE.rank(num, list, order));
            return value;
        }

        /**
         * The first argument picks the aggregate (1 average, 2 count of numeric, 3 count of
         * non-blank, 4 max, 5 min, 6 product, 7 stdev, 8 stdevp, 9 sum, 10 var, 11 varp) and the
         * remaining arguments are the data. For subtotal(4, 3, 8) the list is [3, 8] and the
         * result is 8. Any other code matches no case, so nothing is stored into retVal here.
         */
        @NotNull
        public final Value subtotal(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value retVal) {
            int function = evaluateArg(r, 0, args, retVal).toInt();
            // The numeric list is gathered before the switch for every code, so the data arguments
            // are evaluated here even when codes 2 and 3 then evaluate them again to count.
            double[] list = collectNumbers(r, args, 1, false, retVal);
            switch (function) {
                case 1:
                    retVal.setDouble(Statistics.INSTANCE.average(list));
                    break;
                case 2:
                    retVal.setInt(countNumeric(r, args, retVal, 1, false));
                    break;
                case 3:
                    // Same rule as counta: the arguments after the code, minus those that are
                    // empty or null; empty text counts as non-blank because countBlank is false.
                    retVal.setInt(countListFrom(args, 1) - countMatching(r, args, retVal, false, 1));
                    break;
                case 4:
                    retVal.setDouble(Statistics.INSTANCE.max(list));
                    break;
                case 5:
                    retVal.setDouble(Statistics.INSTANCE.min(list));
                    break;
                case 6:
                    retVal.setDouble(Statistics.INSTANCE.product(list));
                    break;
                case 7:
                    retVal.setDouble(Statistics.INSTANCE.stdev(list));
                    break;
                case 8:
                    retVal.setDouble(Statistics.INSTANCE.stdevp(list));
                    break;
                case 9:
                    retVal.setDouble(Statistics.INSTANCE.sum(list));
                    break;
                case 10:
                    retVal.setDouble(Statistics.INSTANCE.variance(list));
                    break;
                case 11:
                    retVal.setDouble(Statistics.INSTANCE.varp(list));
                    break;
            }
            return retVal;
        }

        /**
         * Counts the positions from index from to the end, which is size minus from, or 0 when
         * from is at or past the end: a list of 4 with from 1 gives 3.
         */
        public final int countListFrom(List<?> list, int from) {
            int length = 0;
            int n = list.size();
            for (int i = from; i < n; i++) {
                length++;
            }
            return length;
        }

        /**
         * Same count as countListFrom; callers reach it through countArgs$default, whose mask sets
         * from to 0.
         */
        public final int countArgs(@NotNull List<?> args, int from) {
            int length = 0;
            int n = args.size();
            for (int i = from; i < n; i++) {
                length++;
            }
            return length;
        }

        // Default-argument bridge for countArgs: bit 2 of the mask means "from" defaults to 0.
        public static int countArgs$default(Helpers helpers, List list, int from, int mask, Object unused) {
            if ((mask & 2) != 0) {
                from = 0;
            }
            return helpers.countArgs(list, from);
        }

        /**
         * Counts arguments from index from onward that matchesCriterion treats as blank.
         * countblank passes countBlank true so that empty text counts; counta and subtotal code 3
         * pass false and subtract this count from the argument total.
         */
        public final int countMatching(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value, boolean countBlank, int from) {
            int count = 0;
            int n = args.size();
            for (int i = from; i < n; i++) {
                if (matchesCriterion(evaluateArg(r, i, args, value), countBlank)) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Counts arguments from index from onward whose evaluated Value reports isNumeric; it
         * sizes the array in collectNumbers and is the whole result of count and of subtotal code
         * 2.
         */
        public final int countNumeric(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value, int from, boolean convert) {
            int length = 0;
            int n = args.size();
            for (int i = from; i < n; i++) {
                if (evaluateArg(r, i, args, value).isNumeric()) {
                    length++;
                }
            }
            return length;
        }

        /**
         * An empty or null Value always matches; a tag-15 Value whose string form has length 0
         * matches only when countBlank is true.
         */
        public final boolean matchesCriterion(@NotNull Value value, boolean countBlank) {
            return value.isEmpty() || value.isNull() || (countBlank && value.getTag() == 15 && value.toString().length() == 0);
        }

        /**
         * Fetches the argument at index, with getArg throwing IllegalArgumentException when the
         * list is too short, and evaluates it with the given value. An element that is not an
         * Expression, including null, gives a new empty Value instead, which is a different object
         * from value.
         */
        @NotNull
        public final Value evaluateArg(@NotNull ScriptInterpreter r, int index, @NotNull List<?> args, @NotNull Value value) {
            Object obj = getArg(args, index);
            Expression expression = obj instanceof Expression ? (Expression) obj : null;
            if (expression == null) {
                return new Value();
            }
            return expression.evaluate(r, value);
        }

        /**
         * Like evaluateArg but for an argument already fetched, so there is no bounds check;
         * anything that is not an Expression yields a new empty Value.
         */
        @NotNull
        public final Value evaluateObject(@NotNull ScriptInterpreter r, @NotNull Object arg, @NotNull Value value) {
            Expression expression = arg instanceof Expression ? (Expression) arg : null;
            if (expression == null) {
                return new Value();
            }
            return expression.evaluate(r, value);
        }

        /**
         * Evaluates one argument and returns its double as a one-element array; the argument is
         * not expanded into several numbers.
         */
        @NotNull
        public final double[] toDoubleArray(@NotNull ScriptInterpreter r, @NotNull Object arg, @NotNull Value value) {
            double[] list = new double[1];
            list[0] = evaluateObject(r, arg, value).toDouble();
            return list;
        }

        /**
         * Gathers the numeric arguments from index from onward into an array, in order, skipping
         * the others. It first counts them with countNumeric to size the array exactly, then
         * evaluates the arguments again to fill it, so each argument is evaluated twice. For
         * arguments (2, x, 5) where only 2 and 5 are numeric, the count is 2 and the array is [2,
         * 5].
         */
        @NotNull
        public final double[] collectNumbers(ScriptInterpreter r, List<?> args, int from, boolean convert, Value value) {
            int count = countNumeric(r, args, value, from, convert);
            double[] list = new double[count];
            int j = 0;
            int n = args.size();
            int i = from;
            // Stops once count numbers are stored or the arguments run out; the j < count bound
            // keeps every write inside the array, whatever the second evaluation yields.
            while (j < count && i < n) {
                Value v = evaluateArg(r, i, args, value);
                if (v.isNumeric()) {
                    list[j] = v.toDouble();
                    j++;
                }
                i++;
            }
            return list;
        }

        /**
         * Numeric arguments from the first onward; this is the data source for max, min, average,
         * median, product, stdev, stdevp, sum, sumsq, var and varp.
         */
        @NotNull
        public final double[] collectAllNumbers(@NotNull ScriptInterpreter r, @NotNull List<?> args, @NotNull Value value) {
            return collectNumbers(r, args, 0, true, value);
        }

        /**
         * Turns an out-of-range index into an IllegalArgumentException that states a 1-based
         * minimum: index 2 on a two-element list gives "3 or more arguments required".
         */
        public final Object getArg(@NotNull List<?> args, int index) {
            try {
                return args.get(index);
            } catch (IndexOutOfBoundsException e) {
                throw new IllegalArgumentException((index + 1) + " or more arguments required");
            }
        }

        /**
         * Names defined through registry.define share one FormulaFunctions instance and are told
         * apart by the integer passed with them, which is the case label evaluate switches on, so
         * a new name needs an unused index and a matching case there. Each also carries a DataType
         * as its declared result type. Indices 13 to 15, 36 to 39 and 53 are not defined here.
         */
        public final void registerFunctions() {
            FormulaFunctions formulaFunctions = new FormulaFunctions();
            FunctionRegistry registry = FunctionRegistry.INSTANCE;
            DataType booleanType = DataType.BOOLEAN;
            registry.define("and", 0, formulaFunctions, booleanType);
            registry.define("false", 1, formulaFunctions, booleanType);
            registry.define("iff", 2, formulaFunctions, booleanType);
            registry.define("not", 3, formulaFunctions, booleanType);
            registry.define("or", 4, formulaFunctions, booleanType);
            registry.define("true", 5, formulaFunctions, booleanType);
            registry.define("isblank", 16, formulaFunctions, booleanType);
            registry.define("iseven", 17, formulaFunctions, booleanType);
            registry.define("islogical", 18, formulaFunctions, booleanType);
            registry.define("isnontext", 19, formulaFunctions, booleanType);
            registry.define("isnumber", 20, formulaFunctions, booleanType);
            registry.define("isodd", 21, formulaFunctions, booleanType);
            registry.define("isref", 22, formulaFunctions, booleanType);
            registry.define("istext", 23, formulaFunctions, booleanType);
            registry.define("n", 24, formulaFunctions, booleanType);
            registry.define("type", 25, formulaFunctions, booleanType);
            DataType floatType = DataType.FLOAT;
            registry.define("average", 40, formulaFunctions, floatType);
            registry.define("abs", 6, formulaFunctions, floatType);
            registry.define("max", 8, formulaFunctions, floatType);
            registry.define("min", 9, formulaFunctions, floatType);
            registry.define("median", 44, formulaFunctions, floatType);
            registry.define("pi", 10, formulaFunctions, floatType);
            registry.define("product", 45, formulaFunctions, floatType);
            DataType intType = DataType.INT;
            registry.define("rank", 46, formulaFunctions, intType);
            registry.define("sum", 49, formulaFunctions, floatType);
            registry.define("sumsq", 50, formulaFunctions, floatType);
            registry.define("subtotal", 54, formulaFunctions, floatType);
            registry.define("count", 41, formulaFunctions, intType);
            registry.define("counta", 42, formulaFunctions, intType);
            registry.define("countblank", 43, formulaFunctions, intType);
            registry.define("stdev", 47, formulaFunctions, floatType);
            registry.define("stdevp", 48, formulaFunctions, floatType);
            registry.define("var", 51, formulaFunctions, floatType);
            registry.define("varp", 52, formulaFunctions, floatType);
            registry.define("atan2", 7, formulaFunctions, floatType);
            // Functions bound by reflection to static or object methods of the named classes.
            DynamicFunction.DynamicFunctionFactory factory = DynamicFunction.FACTORY;
            // Mask 8 marks the fourth parameter, the null before it, as taking its default, in the
            // same bridge convention as countArgs$default.
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "degrees", Math.class, "toDegrees", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "exp", Math.class, "exp", null, 8, null);
            // int maps to Math.floor, so it rounds down rather than toward zero: int(-2.5) gives
            // -3.
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "int", Math.class, "floor", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "ln", Math.class, "log", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "power", Math.class, "pow", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "radians", Math.class, "toRadians", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "rand", Math.class, "random", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "sqrt", Math.class, "sqrt", null, 8, null);
            // √ is a second name for the same Math.sqrt method as sqrt.
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "√", Math.class, "sqrt", null, 8, null);
            // createVirtual$default takes an extra boolean before the method name, so mask 16
            // marks the fifth parameter, the null, as defaulted.
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "sin", MoreMath.class, true, "sin", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "cos", MoreMath.class, true, "cos", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "tan", MoreMath.class, true, "tan", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "asin", MoreMath.class, true, "asin", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "acos", MoreMath.class, true, "acos", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "atan", MoreMath.class, true, "atan", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "acosh", MoreMath.class, true, "acosh", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "asinh", MoreMath.class, true, "asinh", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "atanh", MoreMath.class, true, "atanh", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "ceiling", MoreMath.class, true, "ceil", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "combin", MoreMath.class, true, "combinations", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "cosh", MoreMath.class, true, "cosh", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "even", MoreMath.class, true, "even", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "fact", MoreMath.class, true, "factorial", null, 16, null);
            // floor here goes to MoreMath.floor, while int above goes to Math.floor.
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "floor", MoreMath.class, true, "floor", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "log", MoreMath.class, true, "log", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "log10", MoreMath.class, true, "log10", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "mod", MoreMath.class, true, "mod", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "odd", MoreMath.class, true, "odd", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "permut", MoreMath.class, true, "permutations", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "quotient", MoreMath.class, true, "quotient", null, 16, null);
            // randbetween uses MoreMath's random method, while rand above uses Math.random.
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "randbetween", MoreMath.class, true, "random", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "round", MoreMath.class, true, "round", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "rounddown", MoreMath.class, true, "roundDown", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "roundup", MoreMath.class, true, "roundUp", null, 16, null);
            // trunc and rounddown are two names for the same roundDown method.
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "trunc", MoreMath.class, true, "roundDown", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "sign", MoreMath.class, true, "sign", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "sinh", MoreMath.class, true, "sinh", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "tanh", MoreMath.class, true, "tanh", null, 16, null);
            // Financial names are bound the same way as the MoreMath ones, each to the Financial
            // method of the same name.
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "sln", Financial.class, true, "sln", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "syd", Financial.class, true, "syd", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "ddb", Financial.class, true, "ddb", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "db", Financial.class, true, "db", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "pmt", Financial.class, true, "pmt", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "pv", Financial.class, true, "pv", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "fv", Financial.class, true, "fv", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "nper", Financial.class, true, "nper", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "ipmt", Financial.class, true, "ipmt", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "ppmt", Financial.class, true, "ppmt", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "rate", Financial.class, true, "rate", null, 16, null);
            // Text names use createStatic like the Math ones; several differ from their method
            // names, such as code to asc, rept to repeat and trim to trimAll.
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "code", TextFunctions.class, "asc", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "lower", TextFunctions.class, "toLowerCase", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "upper", TextFunctions.class, "toUpperCase", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "proper", TextFunctions.class, "toProperCase", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "right", TextFunctions.class, "right", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "left", TextFunctions.class, "left", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "len", TextFunctions.class, "len", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "rept", TextFunctions.class, "repeat", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "trim", TextFunctions.class, "trimAll", null, 8, null);
            DynamicFunction.DynamicFunctionFactory.createStatic$default(factory, "clean", TextFunctions.class, "clean", null, 8, null);
            // exact, find and search bind to StringSearch through createVirtual, with exact going
            // to compareExact.
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "exact", StringSearch.class, true, "compareExact", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "find", StringSearch.class, true, "find", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "search", StringSearch.class, true, "search", null, 16, null);
            // date and time go to dateSerial and timeSerial; now and today both go to the same now
            // method, and weeknum goes to weekOfYear.
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "date", DateHelper.class, true, "dateSerial", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "datedif", DateHelper.class, true, "dateDif", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "day", DateHelper.class, true, "day", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "hour", DateHelper.class, true, "hour", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "minute", DateHelper.class, true, "minute", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "month", DateHelper.class, true, "month", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "now", DateHelper.class, true, "now", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "second", DateHelper.class, true, "second", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "time", DateHelper.class, true, "timeSerial", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "today", DateHelper.class, true, "now", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "weekday", DateHelper.class, true, "weekday", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "weeknum", DateHelper.class, true, "weekOfYear", null, 16, null);
            DynamicFunction.DynamicFunctionFactory.createVirtual$default(factory, "year", DateHelper.class, true, "year", null, 16, null);
            DataType dateType = DataType.DATE;
            // datevalue and timevalue are computed in evaluate at indices 11 and 12 and are
            // declared with the DATE result type.
            registry.define("datevalue", 11, formulaFunctions, dateType);
            registry.define("timevalue", 12, formulaFunctions, dateType);
            registry.define("char", 26, formulaFunctions, intType);
            DataType stringType = DataType.STRING;
            // concatenate, text, t, dollar, fixed, mid, replace and substitute all produce strings
            // in evaluate; value at index 35 parses text through NumberParser and is declared
            // FLOAT.
            registry.define("concatenate", 27, formulaFunctions, stringType);
            registry.define("text", 34, formulaFunctions, stringType);
            registry.define("t", 33, formulaFunctions, stringType);
            registry.define("dollar", 28, formulaFunctions, stringType);
            registry.define("fixed", 29, formulaFunctions, stringType);
            registry.define("mid", 30, formulaFunctions, stringType);
            registry.define("replace", 31, formulaFunctions, stringType);
            registry.define("substitute", 32, formulaFunctions, stringType);
            registry.define("value", 35, formulaFunctions, floatType);
        }

        public Helpers() {
        }
    }

    // Dispatches on the index the function was registered with in registerFunctions().
    @Override
    @NotNull
    public Value evaluate(@NotNull ScriptInterpreter r, @NotNull Function fn, @NotNull List<?> args, @NotNull Value retVal) {
        // The cast expects every Function routed here to be a BuiltinFunction, whose index selects
        // the case below. Most cases store into retVal and return it; abs returns the result of
        // abs(), and the delegated helpers return what they return.
        int index = ((BuiltinFunction) fn).getIndex();
        switch (index) {
            case 0:
                return helpers.allTrue(r, args, retVal);
            case 1:
                retVal.setBoolean(false);
                return retVal;
            // Evaluates the condition, then only the chosen branch (second argument when true,
            // third otherwise), so the other branch is never evaluated and may be absent. The
            // branch's returned Value is discarded and retVal is returned, so the result reaches
            // the caller only through what that evaluation stores in retVal.
            case 2:
                if (helpers.evaluateArg(r, 0, args, retVal).toBoolean()) {
                    helpers.evaluateArg(r, 1, args, retVal);
                } else {
                    helpers.evaluateArg(r, 2, args, retVal);
                }
                return retVal;
            case 3:
                retVal.setBoolean(!helpers.evaluateArg(r, 0, args, retVal).toBoolean());
                return retVal;
            case 4:
                return helpers.anyTrue(r, args, retVal);
            case 5:
                retVal.setBoolean(true);
                return retVal;
            // Returns the Value produced by abs() on the evaluated argument rather than retVal
            // itself.
            case 6:
                return helpers.evaluateArg(r, 0, args, retVal).abs();
            // Arguments reach Math.atan2 in reverse order, so the first is the x and the second
            // the y coordinate: atan2(0, 1) computes Math.atan2(1, 0), which is π/2, and atan2(1,
            // 0) gives 0.
            case 7:
                retVal.setDouble(Math.atan2(helpers.evaluateArg(r, 1, args, retVal).toDouble(), helpers.evaluateArg(r, 0, args, retVal).toDouble()));
                return retVal;
            case 8:
                retVal.setDouble(Statistics.INSTANCE.max(helpers.collectAllNumbers(r, args, retVal)));
                return retVal;
            case 9:
                retVal.setDouble(Statistics.INSTANCE.min(helpers.collectAllNumbers(r, args, retVal)));
                return retVal;
            case 10:
                retVal.setDouble(Math.PI);
                return retVal;
            // Any exception becomes an error Value with code 2 instead of propagating; this
            // includes getArg's IllegalArgumentException for a missing argument, because the fetch
            // is inside the try.
            case 11:
                try {
                    retVal.setValue(DateHelper.INSTANCE.parseDateValue(helpers.evaluateArg(r, 0, args, retVal).toString()));
                } catch (Exception e) {
                    retVal.setError(e, 2L);
                }
                return retVal;
            // Parses exactly as datevalue does; only the code passed to setError, 3, differs.
            case 12:
                try {
                    retVal.setValue(DateHelper.INSTANCE.parseDateValue(helpers.evaluateArg(r, 0, args, retVal).toString()));
                } catch (Exception e) {
                    retVal.setError(e, 3L);
                }
                return retVal;
            // Compares the evaluated argument's tag with 0 only, without matchesCriterion's
            // isEmpty and isNull checks.
            case 16:
                retVal.setBoolean(helpers.evaluateArg(r, 0, args, retVal).getTag() == 0);
                return retVal;
            // The cast binds before %, so the double is truncated toward zero first: 4.9 becomes 4
            // and is even, while -3.2 becomes -3 and is not.
            case 17:
                retVal.setBoolean((long) helpers.evaluateArg(r, 0, args, retVal).toDouble() % 2 == 0L);
                return retVal;
            case 18:
                retVal.setBoolean(helpers.evaluateArg(r, 0, args, retVal).getTag() == 11);
                return retVal;
            case 19:
                retVal.setBoolean(helpers.evaluateArg(r, 0, args, retVal).getTag() != 15);
                return retVal;
            case 20:
                retVal.setBoolean(helpers.evaluateArg(r, 0, args, retVal).isNumeric());
                return retVal;
            // Same truncation as iseven, so 3.9 is tested as 3 and reported odd.
            case 21:
                // Remainder of a negative odd number is -1, so test for non-zero.
                retVal.setBoolean((long) helpers.evaluateArg(r, 0, args, retVal).toDouble() % 2 != 0L);
                return retVal;
            // Always false; no argument is evaluated or even required.
            case 22:
                retVal.setBoolean(false);
                return retVal;
            case 23:
                retVal.setBoolean(helpers.evaluateArg(r, 0, args, retVal).getTag() == 15);
                return retVal;
            // Evaluates the argument but then reads retVal, not the returned Value, so the result
            // rests on what that evaluation stored there. Numbers, tag-11 values and dates become
            // their double value; anything else becomes 0.
            case 24:
                helpers.evaluateArg(r, 0, args, retVal);
                if (!retVal.isNumberType() && retVal.getTag() != 11 && !retVal.isDate()) {
                    retVal.setInt(0);
                } else {
                    retVal.setDouble(retVal.toDouble());
                }
                return retVal;
            case 25:
                return helpers.typeCode(r, args, retVal);
            // The int is narrowed to a char, which keeps its low 16 bits: 65 gives A, and 65601
            // also gives A, since 65601 - 65536 = 65.
            case 26:
                retVal.setString(String.valueOf((char) helpers.evaluateArg(r, 0, args, retVal).toInt()));
                return retVal;
            case 27:
                return helpers.concatenate(r, args, retVal);
            case 28:
                return helpers.formatCurrency(r, args, retVal);
            case 29:
                return helpers.formatFixed(r, args, retVal);
            // Text, start and length are each evaluated and converted in that order, before the
            // next is evaluated, and then passed to TextFunctions.mid.
            case 30: {
                String s = TextFunctions.mid(helpers.evaluateArg(r, 0, args, retVal).toString(), helpers.evaluateArg(r, 1, args, retVal).toInt(),
                        helpers.evaluateArg(r, 2, args, retVal).toInt());
                retVal.setString(s);
                return retVal;
            }
            // Text, start, length and replacement text go to TextFunctions.replaceMid; all four
            // are required, since a missing one makes getArg throw.
            case 31: {
                String s = TextFunctions.replaceMid(helpers.evaluateArg(r, 0, args, retVal).toString(), helpers.evaluateArg(r, 1, args, retVal).toInt(),
                        helpers.evaluateArg(r, 2, args, retVal).toInt(), helpers.evaluateArg(r, 3, args, retVal).toString());
                retVal.setString(s);
                return retVal;
            }
            case 32:
                return helpers.substitute(r, args, retVal);
            // Like n, inspects retVal after evaluation: a tag-15 result is left as it is, and any
            // other result is replaced by an empty string.
            case 33:
                helpers.evaluateArg(r, 0, args, retVal);
                if (retVal.getTag() != 15) {
                    retVal.setString("");
                }
                return retVal;
            case 34:
                return helpers.text(r, args, retVal);
            // Parses the argument's string form with NumberParser; unlike datevalue, exceptions
            // are not caught here.
            case 35:
                retVal.setValue(NumberParser.INSTANCE.parse(helpers.evaluateArg(r, 0, args, retVal).toString()));
                return retVal;
            case 40:
                retVal.setDouble(Statistics.INSTANCE.average(helpers.collectAllNumbers(r, args, retVal)));
                return retVal;
            // Counts numeric arguments only; text and blanks add nothing.
            case 41:
                retVal.setInt(helpers.countNumeric(r, args, retVal, 0, true));
                return retVal;
            // All arguments minus those matchesCriterion calls blank with countBlank false, so
            // empty text still counts: with three arguments, one of which evaluates to a null
            // Value, the result is 2.
            case 42:
                retVal.setInt(Helpers.countArgs$default(helpers, args, 0, 2, null) - helpers.countMatching(r, args, retVal, false, 0));
                return retVal;
            // With countBlank true, empty text counts as blank along with empty and null Values.
            case 43:
                retVal.setInt(helpers.countMatching(r, args, retVal, true, 0));
                return retVal;
            case 44:
                retVal.setDouble(Statistics.INSTANCE.median(helpers.collectAllNumbers(r, args, retVal)));
                return retVal;
            case 45:
                retVal.setDouble(Statistics.INSTANCE.product(helpers.collectAllNumbers(r, args, retVal)));
                return retVal;
            case 46:
                return helpers.rank(r, args, retVal);
            case 47:
                retVal.setDouble(Statistics.INSTANCE.stdev(helpers.collectAllNumbers(r, args, retVal)));
                return retVal;
            case 48:
                retVal.setDouble(Statistics.INSTANCE.stdevp(helpers.collectAllNumbers(r, args, retVal)));
                return retVal;
            case 49:
                retVal.setDouble(Statistics.INSTANCE.sum(helpers.collectAllNumbers(r, args, retVal)));
                return retVal;
            case 50:
                retVal.setDouble(Statistics.INSTANCE.sumSquares(helpers.collectAllNumbers(r, args, retVal)));
                return retVal;
            case 51:
                retVal.setDouble(Statistics.INSTANCE.variance(helpers.collectAllNumbers(r, args, retVal)));
                return retVal;
            case 52:
                retVal.setDouble(Statistics.INSTANCE.varp(helpers.collectAllNumbers(r, args, retVal)));
                return retVal;
            // subtotal already stores into and returns retVal, so setValue here receives retVal
            // itself.
            case 54:
                retVal.setValue(helpers.subtotal(r, args, retVal));
                return retVal;
            // Any index without a case, including those registerFunctions leaves out, yields an
            // undefined value rather than an exception.
            default:
                retVal.setUndefined();
                return retVal;
        }
    }
}
