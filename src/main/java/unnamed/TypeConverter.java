package unnamed;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no instance state; all format objects are static and shared by every caller, and INSTANCE
 * is the object invokeResolvedMethod converts through.
 */
public final class TypeConverter {

    /**
     * Created first in the static initializer; invokeResolvedMethod calls convertToType on it
     * rather than on this.
     */
    public static final TypeConverter INSTANCE;
    /**
     * Default-locale number formats tried by parseNumber in the order integer, number, percent,
     * currency; they are not final, so a reassignment changes what every later parseNumber call
     * accepts.
     */
    public static NumberFormat numberFormat;
    public static NumberFormat percentFormat;
    public static NumberFormat currencyFormat;
    public static NumberFormat integerFormat;
    /**
     * Default-locale date-time formats whose name gives the date style first and the time style
     * second; parseDate tries them in its own fixed order, not in field order.
     */
    public static final DateFormat dateTimeShortShortFormat;
    public static final DateFormat dateTimeShortMediumFormat;
    public static final DateFormat dateTimeShortLongFormat;
    public static final DateFormat dateTimeShortFullFormat;
    public static final DateFormat dateTimeMediumShortFormat;
    public static final DateFormat dateTimeMediumMediumFormat;
    public static final DateFormat dateTimeMediumLongFormat;
    public static final DateFormat dateTimeMediumFullFormat;
    public static final DateFormat dateTimeLongShortFormat;
    public static final DateFormat dateTimeLongMediumFormat;
    public static final DateFormat dateTimeLongLongFormat;
    public static final DateFormat dateTimeLongFullFormat;
    public static final DateFormat dateTimeFullShortFormat;
    public static final DateFormat dateTimeFullMediumFormat;
    public static final DateFormat dateTimeFullLongFormat;
    public static final DateFormat dateTimeFullFullFormat;
    public static final DateFormat dateShortFormat;
    public static final DateFormat dateMediumFormat;
    public static final DateFormat dateLongFormat;
    public static final DateFormat dateFullFormat;
    public static final DateFormat timeShortFormat;
    public static final DateFormat timeMediumFormat;
    public static final DateFormat timeLongFormat;
    public static final DateFormat timeFullFormat;
    /**
     * These two use Locale.US so day and month names parse in English whatever the default locale
     * is; the other pattern formats below use the default locale.
     */
    public static final SimpleDateFormat ctimeZoneFormat;
    public static final SimpleDateFormat ctimeFormat;
    public static final SimpleDateFormat isoDateTimeFormat;
    public static final SimpleDateFormat isoDateTimeMillisFormat;
    public static final SimpleDateFormat shortSlashDateMinuteFormat;
    public static final SimpleDateFormat shortSlashDateTimeFormat;
    public static final SimpleDateFormat shortSlashDateTime12hFormat;
    public static final SimpleDateFormat shortDashMonthDateMinuteFormat;
    public static final SimpleDateFormat shortDashMonthDateTime12hFormat;
    public static final SimpleDateFormat shortDashMonthDateTimeFormat;
    public static final SimpleDateFormat shortDashMonthDateTime12hSecFormat;
    public static final SimpleDateFormat shortDashDateFormat;
    public static final SimpleDateFormat shortDashMonthDateFormat;
    public static final SimpleDateFormat shortSpacedMonthDateFormat;
    public static final SimpleDateFormat dottedMonthDateFormat;
    public static final DateFormat shortDateInstanceFormat;
    /**
     * Used by toStr for Date and Calendar values: short date style with medium time style in the
     * default locale, a separate instance from dateTimeShortMediumFormat.
     */
    public static final DateFormat outputDateTimeFormat;
    public static final DateFormat mediumTimeInstanceFormat;

    // Bit 4 of the mask means the argument array was omitted by the caller.
    public static Object invokeMethodDefaults(TypeConverter converter, Object target, String methName, Object[] args, int mask, Object unused) throws InvocationTargetException {
        // When the bit is set, args is dropped whatever was passed, so argTypesOf yields null and
        // only zero-parameter methods can match; getProperty always passes 4.
        if ((mask & 4) != 0) {
            args = null;
        }
        return converter.invokeMethod(target, methName, args);
    }

    /**
     * Checks types in a fixed order: Number truncates through longValue (3.9 gives 3), Boolean
     * gives 1 or 0, Date and Calendar give epoch milliseconds, null gives 0, and anything else is
     * parsed as text.
     */
    public final long toLong(Object obj) {
        String str;
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue() ? 1L : 0L;
        }
        if ((obj instanceof Boolean) && ((Boolean) obj).booleanValue()) {
            return 1L;
        }
        if (obj instanceof Date) {
            return ((Date) obj).getTime();
        }
        if (obj instanceof Calendar) {
            return ((Calendar) obj).getTime().getTime();
        }
        if (obj != null) {
            if (obj instanceof String) {
                // Only String input is cleaned: "$1,234" becomes "1234" and parses to 1234, while
                // a non-String whose toString holds commas is not cleaned.
                str = cleanNumericString((String) obj);
            } else {
                str = obj.toString();
            }
            try {
                return Long.parseLong(str);
            } catch (NumberFormatException e) {
                return (long) toDouble(str);
            }
        }
        return 0L;
    }

    /**
     * Never returns null: a null input or text that no format reads becomes Integer 0.
     */
    public final Number toNumber(Object obj) {
        Number number = toNumberOrNull(obj);
        return number == null ? Integer.valueOf(0) : number;
    }

    /**
     * Returns a Number as the same object, a Boolean as Integer 1 or 0, and Date or Calendar as
     * Long milliseconds; only null and unreadable text give null.
     */
    public final Number toNumberOrNull(Object obj) {
        if (obj instanceof Number) {
            return (Number) obj;
        }
        if (obj instanceof Boolean) {
            return Integer.valueOf(((Boolean) obj).booleanValue() ? 1 : 0);
        } else if (obj instanceof Boolean) {
            return Integer.valueOf(((Boolean) obj).booleanValue() ? 1 : 0);
        } else if (obj instanceof Date) {
            return Long.valueOf(((Date) obj).getTime());
        } else {
            if (obj instanceof Calendar) {
                return Long.valueOf(((Calendar) obj).getTime().getTime());
            }
            if (obj == null) {
                return null;
            }
            try {
                // String input is only trimmed, not passed through cleanNumericString, so dollar
                // signs and commas reach parseNumber's formats as they are; blank text comes back
                // as null from parseNumber and a ParseException is turned into null below.
                return parseNumber(obj instanceof String ? ((String) obj).trim() : obj.toString());
            } catch (ParseException e) {
                return null;
            }
        }
    }

    /**
     * Never returns null: null gives the empty string, byte arrays decode as UTF-8, dates format
     * through outputDateTimeFormat, and streams and readers are read to the end.
     */
    public final String toStr(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue() ? "true" : "false";
        } else if (obj instanceof byte[]) {
            return new String((byte[]) obj, Charsets.UTF_8);
        } else {
            if (obj instanceof Date) {
                String format = outputDateTimeFormat.format((Date) obj);
                Intrinsics.checkNotNullExpressionValue(format, "outputDateTimeFormat.format(value)");
                return format;
            } else if (obj instanceof Calendar) {
                String formatted = outputDateTimeFormat.format(((Calendar) obj).getTime());
                Intrinsics.checkNotNullExpressionValue(formatted, "outputDateTimeFormat.format(value.time)");
                return formatted;
            } else if (obj instanceof InputStream) {
                try {
                    // Reads the stream to its end. On an exception it logs and falls back to
                    // obj.toString().
                    byte[] bytes = ByteStreamsKt.readBytes((InputStream) obj);
                    // The stream is consumed but not closed here, so closing stays with the
                    // caller.
                    return new String(bytes, Charsets.UTF_8);
                } catch (Exception e) {
                    ErrorLog.log("Obj.toString(InputStream): " + obj, e);
                }
            } else if (obj instanceof Reader) {
                try {
                    // Reads in 64-character chunks; the loop ends when read returns -1 at end of
                    // input or 0.
                    char[] chars = new char[64];
                    StringBuffer stringBuffer = new StringBuffer();
                    int read = ((Reader) obj).read(chars);
                    while (read > 0) {
                        stringBuffer.append(chars, 0, read);
                        read = ((Reader) obj).read(chars);
                    }
                    String text = stringBuffer.toString();
                    Intrinsics.checkNotNullExpressionValue(text, "s.toString()");
                    return text;
                } catch (Exception e) {
                    // After a failed read the partially collected text is discarded and the method
                    // falls through to obj.toString() below.
                    ErrorLog.log("Obj.toString(Reader): " + obj, e);
                }
            }
            // Reached for every other type and after a logged stream or reader failure.
            return obj.toString();
        }
    }

    /**
     * Reads the 64 bits of value as an unsigned number: -1L gives 2^64 - 1, which is
     * 18446744073709551615, and non-negative values are unchanged.
     */
    public final BigInteger toUnsignedBigInteger(long value) {
        if (value < 0) {
            // Keep the low 63 bits and set the sign bit as an ordinary magnitude bit.
            BigInteger unsigned = BigInteger.valueOf(Long.MAX_VALUE & value).setBit(63);
            Intrinsics.checkNotNullExpressionValue(unsigned, "valueOf(unsignedValue).setBit(63)");
            return unsigned;
        }
        BigInteger bigInteger = BigInteger.valueOf(value);
        Intrinsics.checkNotNullExpressionValue(bigInteger, "valueOf(value)");
        return bigInteger;
    }

    /**
     * Trims, removes one leading dollar sign with the blanks after it, then removes every comma: "
     * $ 1,234.50 " gives "1234.50" and "1,2,3" gives "123"; a sign placed before the dollar sign
     * is left as it is.
     */
    public final String cleanNumericString(String str) {
        Intrinsics.checkNotNullParameter(str, "string");
        String trim = str.trim();
        if (trim.length() > 0 && trim.charAt(0) == '$') {
            trim = trim.substring(1).trim();
        }
        return StringsKt.replace(trim, ",", "", false);
    }

    /**
     * The first array holds the caller's argument types and the second the declared parameter
     * types; null arrays count as length zero, so a null request matches only zero-parameter
     * methods, and each pair is judged by typesCompatible.
     */
    public final boolean parametersMatch(Class[] methArgTypes, Class[] reqArgTypes, boolean exactMatchOnly, boolean reflectiveMatchOnly) {
        int length;
        int reqLength = 0;
        if (methArgTypes == null) {
            length = 0;
        } else {
            length = methArgTypes.length;
        }
        if (reqArgTypes != null) {
            reqLength = reqArgTypes.length;
        }
        if (length != reqLength) {
            return false;
        }
        // Two empty lists match without any type check.
        if (length == 0 && reqLength == 0) {
            return true;
        }
        if (!(methArgTypes == null || reqArgTypes == null)) {
            int length2 = reqArgTypes.length;
            for (int n = 0; n < length2; n++) {
                if (!typesCompatible(methArgTypes[n], reqArgTypes[n], exactMatchOnly, reflectiveMatchOnly)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Upper-cases only the first character and returns the input itself when it is empty or
     * already starts upper case: "name" gives "Name", used by getProperty to build getter names.
     */
    public final String capitalize(String str) {
        Intrinsics.checkNotNullParameter(str, "s");
        boolean empty = str.length() == 0;
        if (empty) {
            return str;
        }
        boolean isUpperCase = Character.isUpperCase(str.charAt(0));
        if (isUpperCase) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        char upperCase = Character.toUpperCase(str.charAt(0));
        String substring = str.substring(1);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
        sb.append(upperCase + substring);
        return sb.toString();
    }

    /**
     * Handles String and the eight primitive types listed; wrapper classes such as Integer.class
     * and all other classes get obj unchanged. Example: "3.6" to int goes through toInt and gives
     * 3, but the Double 3.6 gives 4 because toInt rounds Numbers with rint.
     */
    public final Object convertToType(Object obj, Class cls) {
        Intrinsics.checkNotNullParameter(cls, "argType");
        if (Intrinsics.areEqual(cls, String.class)) {
            return toStr(obj);
        }
        if (Intrinsics.areEqual(cls, Integer.TYPE)) {
            return Integer.valueOf(toInt(obj));
        }
        if (Intrinsics.areEqual(cls, Double.TYPE)) {
            return Double.valueOf(toDoubleValue(obj));
        }
        if (Intrinsics.areEqual(cls, Long.TYPE)) {
            return Long.valueOf(toLong(obj));
        }
        if (Intrinsics.areEqual(cls, Float.TYPE)) {
            // Float, byte and short narrow from toNumber, so the byte target for 300 gives 44 (300
            // - 256) and unreadable text gives 0.
            return Float.valueOf(toNumber(obj).floatValue());
        }
        if (Intrinsics.areEqual(cls, Boolean.TYPE)) {
            return Boolean.valueOf(toBoolean(obj));
        }
        if (Intrinsics.areEqual(cls, Byte.TYPE)) {
            return Byte.valueOf(toNumber(obj).byteValue());
        }
        if (Intrinsics.areEqual(cls, Short.TYPE)) {
            return Short.valueOf(toNumber(obj).shortValue());
        }
        // For a non-primitive target, a null obj becomes the empty string rather than null.
        if (obj == null) {
            return "";
        }
        return obj;
    }

    /**
     * Returns null for a null or empty array, which parametersMatch treats as no arguments; a null
     * element is typed as Object.class because its real type is unknown.
     */
    public final Class[] argTypesOf(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        Class[] types = new Class[args.length];
        int length = args.length;
        for (int i = 0; i < length; i++) {
            Object obj = args[i];
            types[i] = obj == null ? Object.class : obj.getClass();
        }
        return types;
    }

    /**
     * Tries getX(), then isX(), then a field named exactly propName found in the class or a
     * superclass; a Class object as obj searches that class itself rather than java.lang.Class.
     */
    public final Object getProperty(Object obj, String propName) {
        try {
            Intrinsics.checkNotNullParameter(propName, "propName");
            if (obj == null) {
                throw new NullPointerException("Attempting to get property value on null object for property: " + propName);
            }
            Class cls = obj instanceof Class ? (Class) obj : null;
            if (cls == null) {
                cls = obj.getClass();
            }
            try {
                return invokeMethodDefaults(this, obj, "get" + capitalize(propName), null, 4, null);
            } catch (InvocationTargetException e) {
                try {
                    return invokeMethodDefaults(this, obj, "is" + capitalize(propName), null, 4, null);
                } catch (InvocationTargetException e2) {
                    // The null varType and true flags let any field type match; private fields
                    // count only when declared by cls itself, so private fields of superclasses
                    // are skipped.
                    Field field = findField(cls, propName, null, true, true);
                    if (field == null) {
                        throw new NoSuchFieldException("property does not exist: " + propName + " on " + obj);
                    }
                    // Needed to read private or otherwise non-public fields that passed the
                    // accessibility check.
                    field.setAccessible(true);
                    return field.get(obj);
                }
            }
        } catch (Throwable thrown) {
            // NullPointerException, NoSuchFieldException and reflection failures all leave
            // unwrapped through rethrow, though none is declared.
            throw rethrow(thrown);
        }
    }

    /**
     * Starts the search with the requested class as both the accessibility base and the first
     * class searched.
     */
    public final Method findMethod(Class cls, String methName, Class[] argTypes, boolean exactMatchOnly, boolean reflectiveMatchOnly) {
        Intrinsics.checkNotNullParameter(cls, "cls");
        Intrinsics.checkNotNullParameter(methName, "methName");
        return findMethodInHierarchy(cls, cls, methName, argTypes, exactMatchOnly, reflectiveMatchOnly);
    }

    /**
     * Scans searchClass's declared methods and returns the first with the same name, accessible
     * from baseClass and with matching parameters, then recurses into the superclass until
     * getSuperclass returns null. Interfaces are not searched, and getDeclaredMethods has no fixed
     * order, so among same-named methods with equal argument counts the winner is not fixed.
     */
    public final Method findMethodInHierarchy(Class baseClass, Class searchClass, String methName, Class[] argTypes, boolean exactMatchOnly, boolean reflectiveMatchOnly) {
        boolean nameMatches;
        boolean paramsMatch;
        if (searchClass == null || methName == null) {
            return null;
        }
        Method[] declaredMethods = searchClass.getDeclaredMethods();
        if (declaredMethods != null) {
            for (Method method : declaredMethods) {
                nameMatches = Intrinsics.areEqual(method.getName(), methName);
                if (nameMatches) {
                    // Accessibility is judged against baseClass, not searchClass, so a private
                    // method in a superclass never matches.
                    if (isAccessibleMember(method, baseClass)) {
                        paramsMatch = parametersMatch(argTypes, method.getParameterTypes(), exactMatchOnly, reflectiveMatchOnly);
                    } else {
                        paramsMatch = false;
                    }
                    if (paramsMatch) {
                        return method;
                    }
                }
            }
        }
        return findMethodInHierarchy(baseClass, searchClass.getSuperclass(), methName, argTypes, exactMatchOnly, reflectiveMatchOnly);
    }

    public final Field findField(Class cls, String propName, Class varType, boolean exactMatchOnly, boolean reflectiveMatchOnly) {
        Intrinsics.checkNotNullParameter(cls, "cls");
        Intrinsics.checkNotNullParameter(propName, "propName");
        return findFieldInHierarchy(cls, cls, propName, varType, exactMatchOnly, reflectiveMatchOnly);
    }

    /**
     * Looks up the exact field name in searchClass, keeps it only if accessible from baseClass and
     * its type is compatible with varType, otherwise moves to the superclass; a missing field just
     * continues the climb and a null class ends it with null.
     */
    public final Field findFieldInHierarchy(Class baseClass, Class searchClass, String propName, Class varType, boolean exactMatchOnly, boolean reflectiveMatchOnly) {
        boolean matches;
        if (searchClass == null || propName == null) {
            return null;
        }
        try {
            Field field = searchClass.getDeclaredField(propName);
            if (isAccessibleMember(field, baseClass)) {
                matches = typesCompatible(varType, field.getType(), exactMatchOnly, reflectiveMatchOnly);
            } else {
                matches = false;
            }
            if (matches) {
                return field;
            }
        } catch (NoSuchFieldException e) {
        }
        return findFieldInHierarchy(baseClass, searchClass.getSuperclass(), propName, varType, exactMatchOnly, reflectiveMatchOnly);
    }

    /**
     * Looks up on the class itself when obj is a Class, otherwise on obj's runtime class. Passing
     * true for both flags makes typesCompatible accept every parameter type, so matching comes
     * down to name, accessibility and argument count. A failed lookup throws
     * InvocationTargetException, which getProperty relies on for its fallbacks.
     */
    public final Object invokeMethod(Object obj, String methName, Object[] args) throws InvocationTargetException {
        Intrinsics.checkNotNullParameter(methName, "methName");
        if (obj == null) {
            throw new NullPointerException("Attempting to invoke a method on a null object for method: " + methName);
        }
        Class cls = obj instanceof Class ? (Class) obj : null;
        Method findMethod = findMethod(cls == null ? obj.getClass() : cls, methName, argTypesOf(args), true, true);
        if (findMethod != null) {
            return invokeResolvedMethod(obj, findMethod, args);
        }
        throw new InvocationTargetException(null, "method does not exist: " + methName);
    }

    /**
     * Null obj or method raise InvocationTargetException, which the catch below rethrows as is;
     * with no arguments the method is invoked bare, so a method that takes parameters then fails
     * inside Method.invoke.
     */
    public final Object invokeResolvedMethod(Object obj, Method method, Object[] args) {
        try {
            if (obj == null) {
                throw new InvocationTargetException(null);
            } else if (method == null) {
                throw new InvocationTargetException(null);
            } else {
                // Only private and protected methods are made accessible; public and
                // package-private ones are invoked as found.
                if (Modifier.isPrivate(method.getModifiers()) || Modifier.isProtected(method.getModifiers())) {
                    method.setAccessible(true);
                }
                if (args == null || args.length == 0) {
                    return method.invoke(obj, new Object[0]);
                }
                int argCount = args.length;
                Class<?>[] parameterTypes = method.getParameterTypes();
                int paramCount = parameterTypes.length;
                // Sized to the declared parameter count: surplus caller arguments are dropped and
                // missing ones start as null, so a missing int parameter becomes toInt(null),
                // which is 0.
                Object[] callArgs = new Object[paramCount];
                for (int n = 0; n < paramCount; n++) {
                    if (n < argCount) {
                        callArgs[n] = args[n];
                    } else {
                        callArgs[n] = null;
                    }
                    Class<?> paramType = parameterTypes[n];
                    Object arg = callArgs[n];
                    // Convert missing or mismatched arguments to the declared parameter type.
                    if (arg == null || !paramType.isAssignableFrom(arg.getClass())) {
                        // A boxed argument for a primitive parameter is always converted, since
                        // int.class is not assignable from Integer.class; for example the String
                        // "42" for an int parameter becomes 42 and the Double 3.7 for a long
                        // becomes 3.
                        callArgs[n] = INSTANCE.convertToType(callArgs[n], paramType);
                    }
                }
                // Exceptions thrown by the target arrive wrapped in InvocationTargetException and
                // pass through rethrow unchanged.
                return method.invoke(obj, callArgs);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * A null argument type matches anything; a null parameter type rejects any non-null argument;
     * equal types match. Otherwise, exactMatchOnly true with an assignable parameter type matches
     * (Integer to Number), and every remaining case returns reflectiveMatchOnly, so both flags
     * false accept only identical types.
     */
    public final boolean typesCompatible(Class argType, Class paramType, boolean exactMatchOnly, boolean reflectiveMatchOnly) {
        if (argType == null && paramType == null) {
            return true;
        }
        if (argType == null) {
            return true;
        }
        if (paramType == null) {
            return false;
        }
        if (Intrinsics.areEqual(argType, paramType)) {
            return true;
        }
        if (!exactMatchOnly || !paramType.isAssignableFrom(argType)) {
            return reflectiveMatchOnly;
        }
        return true;
    }

    /**
     * Public and protected members count as accessible from any class; private members only when
     * declared by baseClass itself; package-private members only when the declaring class and
     * baseClass are in the same package.
     */
    public final boolean isAccessibleMember(Member mbr, Class baseClass) {
        Intrinsics.checkNotNullParameter(baseClass, "baseClass");
        if (mbr == null) {
            return false;
        }
        int modifiers = mbr.getModifiers();
        if (Modifier.isPublic(modifiers) || Modifier.isProtected(modifiers)) {
            return true;
        }
        if (Modifier.isPrivate(modifiers)) {
            return Intrinsics.areEqual(mbr.getDeclaringClass(), baseClass);
        }
        return Intrinsics.areEqual(mbr.getDeclaringClass().getPackage(), baseClass.getPackage());
    }

    /**
     * Tries Double.parseDouble and then Double.valueOf, which read the same syntax, so text
     * neither can read gives 0.0: "1e3" gives 1000.0, "12abc" gives 0.0.
     */
    public final double toDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Throwable th) {
            try {
                return Double.valueOf(str).doubleValue();
            } catch (NumberFormatException e) {
                return 0.0d;
            }
        }
    }

    /**
     * Returns null for null or blank text, otherwise the first date whose format consumes the
     * whole string, then the text read as epoch milliseconds; the formats are lenient by default,
     * so out-of-range fields roll over rather than fail.
     */
    public final Date parseDate(String str) throws ParseException {
        Date parse;
        if (str == null || StringsKt.isBlank(str)) {
            return null;
        }
        DateFormat dateFormat = dateTimeShortMediumFormat;
        ParsePosition parsePosition = new ParsePosition(0);
        int length = str.length();
        // The count 39 must equal the number of cases below; order matters, because the first
        // format that consumes the whole string wins even if a later one would also fit.
        for (int i = 0; i < 39; i++) {
            switch (i) {
                case 0:
                    dateFormat = dateTimeShortShortFormat;
                    break;
                case 1:
                    dateFormat = dateTimeShortMediumFormat;
                    break;
                case 2:
                    dateFormat = shortSlashDateMinuteFormat;
                    break;
                case 3:
                    dateFormat = dateShortFormat;
                    break;
                case 4:
                    dateFormat = dateMediumFormat;
                    break;
                case 5:
                    dateFormat = dateLongFormat;
                    break;
                case 6:
                    dateFormat = timeShortFormat;
                    break;
                case 7:
                    dateFormat = timeMediumFormat;
                    break;
                case 8:
                    dateFormat = dateTimeMediumShortFormat;
                    break;
                case 9:
                    dateFormat = dateTimeMediumMediumFormat;
                    break;
                case 10:
                    dateFormat = dateTimeMediumLongFormat;
                    break;
                case 11:
                    dateFormat = ctimeZoneFormat;
                    break;
                case 12:
                    dateFormat = ctimeFormat;
                    break;
                case 13:
                    dateFormat = dateTimeLongShortFormat;
                    break;
                case 14:
                    dateFormat = dateTimeLongMediumFormat;
                    break;
                case 15:
                    dateFormat = dateTimeLongLongFormat;
                    break;
                case 16:
                    dateFormat = dateTimeFullShortFormat;
                    break;
                case 17:
                    dateFormat = dateTimeFullMediumFormat;
                    break;
                case 18:
                    dateFormat = dateTimeFullLongFormat;
                    break;
                case 19:
                    dateFormat = timeLongFormat;
                    break;
                case 20:
                    dateFormat = timeFullFormat;
                    break;
                case 21:
                    dateFormat = isoDateTimeFormat;
                    break;
                case 22:
                    dateFormat = isoDateTimeMillisFormat;
                    break;
                case 23:
                    dateFormat = dateTimeShortLongFormat;
                    break;
                case 24:
                    dateFormat = dateTimeShortFullFormat;
                    break;
                case 25:
                    dateFormat = dateTimeMediumFullFormat;
                    break;
                case 26:
                    dateFormat = dateTimeLongFullFormat;
                    break;
                case 27:
                    dateFormat = dateTimeFullFullFormat;
                    break;
                case 28:
                    dateFormat = shortSlashDateTimeFormat;
                    break;
                case 29:
                    dateFormat = shortDashMonthDateMinuteFormat;
                    break;
                case 30:
                    dateFormat = shortDashMonthDateTime12hFormat;
                    break;
                case 31:
                    dateFormat = shortDashMonthDateTimeFormat;
                    break;
                case 32:
                    dateFormat = shortDashMonthDateTime12hSecFormat;
                    break;
                case 33:
                    dateFormat = dateFullFormat;
                    break;
                case 34:
                    dateFormat = shortDashDateFormat;
                    break;
                case 35:
                    dateFormat = shortDashMonthDateFormat;
                    break;
                case 36:
                    dateFormat = shortSpacedMonthDateFormat;
                    break;
                case 37:
                    dateFormat = dottedMonthDateFormat;
                    break;
                case 38:
                    dateFormat = shortSlashDateTime12hFormat;
                    break;
            }
            // Reset each round because parse advances the shared position; a format that reads
            // only a prefix, such as a date-only format on date-and-time text, leaves the index
            // short of length and is rejected.
            parsePosition.setIndex(0);
            parse = dateFormat.parse(str, parsePosition);
            if (parse != null && parsePosition.getIndex() >= length) {
                // Writes each successfully parsed date to standard output.
                System.out.println("parsed: " + parse);
                return parse;
            }
        }
        try {
            // Text no format consumed is read as a number of epoch milliseconds through toDate, so
            // "1500.9" gives 1500 ms after the epoch; non-numeric text raises a ParseException at
            // offset 0.
            parse = toDate(Double.valueOf(Double.parseDouble(str)));
        } catch (Exception e) {
            throw new ParseException("Unparseable date: " + str, 0);
        }
        return parse;
    }

    /**
     * Returns null for null or blank text. Plain int text takes the fast path and returns an
     * Integer: "42" gives 42. Anything else, including ints too large for int, goes to the
     * formats, which may return Long or Double, so callers must not assume one Number type.
     */
    public final Number parseNumber(String str) throws ParseException {
        NumberFormat format;
        Number number;
        if (str == null || StringsKt.isBlank(str)) {
            return null;
        }
        try {
            return Integer.valueOf(Integer.parseInt(str));
        } catch (NumberFormatException e) {
            ParsePosition parsePosition = new ParsePosition(0);
            int length = str.length();
            // Tries integer, general, percent, then currency formats, each needing to consume the
            // whole string: "3.5" stops at the dot under the integer format and parses as Double
            // 3.5 under the general one, while "50%" gives 0.5 through the percent format in an
            // English locale.
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    format = integerFormat;
                } else if (i == 1) {
                    format = numberFormat;
                } else if (i != 2) {
                    format = i != 3 ? null : currencyFormat;
                } else {
                    format = percentFormat;
                }
                parsePosition.setIndex(0);
                if (format == null) {
                    number = null;
                } else {
                    number = format.parse(str, parsePosition);
                }
                if (number != null && parsePosition.getIndex() >= length) {
                    return number;
                }
            }
            // The error offset is where the last attempt, the currency format, stopped.
            throw new ParseException("Unparseable number: \"" + str + '\"', parsePosition.getIndex());
        }
    }

    /**
     * Null, Number, Boolean and Date pass through; other values are read as a number, then as
     * "true" or "false" in any case, then as a date, and the original object, not its trimmed
     * text, is returned if all fail.
     */
    public final Object autoParse(Object obj) {
        String str;
        if (obj == null || (obj instanceof Number) || (obj instanceof Boolean) || (obj instanceof Date)) {
            return obj;
        }
        if (obj instanceof String) {
            str = ((String) obj).trim();
        } else {
            str = obj.toString();
        }
        try {
            // parseNumber returns null without throwing on blank text, so a blank string yields
            // null rather than the original object.
            return parseNumber(str);
        } catch (ParseException e) {
            boolean isFalse = StringsKt.equals(str, "false", true);
            if (isFalse) {
                return Boolean.FALSE;
            }
            boolean isTrue = StringsKt.equals(str, "true", true);
            if (isTrue) {
                return Boolean.TRUE;
            }
            try {
                return parseDate(str);
            } catch (ParseException e2) {
                return obj;
            }
        }
    }

    /**
     * Only text with a dot and no 'E' is trimmed: "12.500" gives "12.5", "3.000" gives "3", "0.0"
     * gives "0", while "100" and "1.50E3" come back unchanged; the loop never removes the first
     * character.
     */
    public final String stripTrailingZeros(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        if (StringsKt.indexOf(s, '.', 0, false) >= 0
                && StringsKt.indexOf(s, 'E', 0, false) < 0) {
            int length = s.length();
            for (int i = length - 1; i > 0 && s.charAt(i) == '0'; i--) {
                length--;
            }
            if (s.charAt(length - 1) == '.') {
                length--;
            }
            String stripped = s.substring(0, length);
            Intrinsics.checkNotNullExpressionValue(stripped, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            return stripped;
        }
        return s;
    }

    /**
     * power counts how far the decimal point must move to keep digits significant digits. Example:
     * 1234.5 with 2 digits gives log10 about 3.09, ceil 4, power -2; 0.01 * 1234.5 = 12.345 rounds
     * to 12, and "12E2" parses to 1200.0. For 0.012345 with 3 digits, power is 4 and "123E-4"
     * gives 0.0123.
     */
    public final double roundToSignificant(double d, int digits) {
        if (d == 0.0d) {
            return 0.0d;
        }
        int power = digits - ((int) Math.ceil(Math.log10(d < 0.0d ? -d : d)));
        // Building the scale and the result as decimal text lets Double.valueOf pick the nearest
        // double to the rounded decimal instead of dividing by a power of ten.
        Double magnitude = Double.valueOf("1E" + power);
        Double rounded = Double.valueOf(Math.round(magnitude.doubleValue() * d) + "E" + (-power));
        Intrinsics.checkNotNullExpressionValue(rounded, "valueOf(shifted.toString() + \"E\" + -power)");
        return rounded.doubleValue();
    }

    public final boolean toBoolean(Object obj) {
        boolean isZero;
        if (obj == null) {
            return false;
        }
        if (obj instanceof String) {
            String trim = ((String) obj).trim();
            if (trim.length() == 0) {
                return false;
            }
            boolean isTrue = StringsKt.equals(trim, "true", true);
            if (isTrue) {
                return true;
            }
        }
        if (toDoubleValue(obj) == 0.0d) {
            isZero = true;
        } else {
            isZero = false;
        }
        if (!isZero) {
            return true;
        }
        return false;
    }

    /**
     * A null value is rejected before the try; Date passes through, Calendar gives its time, a
     * Number is epoch milliseconds truncated by longValue, a String goes through parseDate, and
     * other types or any exception, including an unparseable string, give null.
     */
    public final Date toDate(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "value");
        try {
            if (obj instanceof Date) {
                return (Date) obj;
            }
            if (obj instanceof Calendar) {
                return ((Calendar) obj).getTime();
            }
            if (obj instanceof Number) {
                return new Date(((Number) obj).longValue());
            }
            if (obj instanceof String) {
                return parseDate((String) obj);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * BigDecimal passes through and Long converts exactly. Other Numbers pass through double with
     * 16-digit DECIMAL64 rounding, so Double 0.1 gives 0.1000000000000000 and a BigInteger with
     * more than 16 significant digits loses its low digits. Null, empty text and malformed text
     * give zero; "$1,234.56" gives 1234.56.
     */
    public final BigDecimal toBigDecimal(Object value) {
        BigDecimal valueOf;
        String cleanNumericString;
        try {
            if (value instanceof BigDecimal) {
                return (BigDecimal) value;
            }
            if (value instanceof Number) {
                if (value instanceof Long) {
                    valueOf = BigDecimal.valueOf(((Number) value).longValue());
                    Intrinsics.checkNotNullExpressionValue(valueOf, "{\n                    Bi…Long())\n                }");
                    return valueOf;
                }
                return new BigDecimal(((Number) value).doubleValue(), MathContext.DECIMAL64);
            } else if (value == null) {
                BigDecimal zero = BigDecimal.ZERO;
                Intrinsics.checkNotNullExpressionValue(zero, "ZERO");
                return zero;
            } else {
                if (value instanceof String) {
                    cleanNumericString = cleanNumericString((String) value);
                } else {
                    cleanNumericString = value.toString();
                }
                if (cleanNumericString.length() > 0) {
                    return new BigDecimal(cleanNumericString);
                }
                BigDecimal zero = BigDecimal.ZERO;
                Intrinsics.checkNotNullExpressionValue(zero, "ZERO");
                return zero;
            }
        } catch (NumberFormatException e) {
            BigDecimal zero = BigDecimal.ZERO;
            Intrinsics.checkNotNullExpressionValue(zero, "ZERO");
            return zero;
        }
    }

    public final double toDoubleValue(Object obj) {
        String str;
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        if (obj instanceof Date) {
            return (double) ((Date) obj).getTime();
        }
        if (obj instanceof Calendar) {
            return (double) ((Calendar) obj).getTime().getTime();
        }
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue() ? 1.0d : 0.0d;
        }
        double d = 0.0d;
        if ((obj instanceof Boolean) && ((Boolean) obj).booleanValue()) {
            d = 1.0d;
        }
        if (obj == null) {
            return d;
        }
        if (obj instanceof String) {
            str = cleanNumericString((String) obj);
        } else {
            str = obj.toString();
        }
        try {
            Number parseNumber = parseNumber(str);
            return parseNumber == null ? d : parseNumber.doubleValue();
        } catch (Exception e) {
            return toDouble(str);
        }
    }

    /**
     * Prints the unsigned value in upper-case hex with no prefix or leading zeros: 255 gives "FF"
     * and -1 gives sixteen F's.
     */
    public final String toHexString(long value) {
        BigInteger unsignedBigInteger = toUnsignedBigInteger(value);
        String format = String.format("%X", unsignedBigInteger);
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        return format;
    }

    public final int toInt(Object obj) {
        double d;
        if (obj instanceof Number) {
            d = Math.rint(((Number) obj).doubleValue());
        } else {
            if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue() ? 1 : 0;
            } else if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue() ? 1 : 0;
            } else if (obj instanceof Date) {
                // Epoch milliseconds narrowed from long to int keep only the low 32 bits.
                return (int) ((Date) obj).getTime();
            } else {
                if (obj instanceof Calendar) {
                    return (int) ((Calendar) obj).getTime().getTime();
                }
                if (obj == null) {
                    return 0;
                }
                String cleanNumericString = obj instanceof String ? cleanNumericString((String) obj) : obj.toString();
                try {
                    d = (double) Integer.parseInt(cleanNumericString);
                } catch (NumberFormatException e) {
                    d = toDouble(cleanNumericString);
                }
            }
        }
        return (int) d;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Callers write throw rethrow(t) so the statement ends control flow there; the throwable
        // keeps its own type and stack trace, and the return is never reached.
        throw (T) thrown;
    }

    static {
        // Every format is created once, when the class loads, in the default locale at that
        // moment, so later changes to the default locale do not affect them.
        INSTANCE = new TypeConverter();
        numberFormat = NumberFormat.getInstance();
        percentFormat = NumberFormat.getPercentInstance();
        currencyFormat = NumberFormat.getCurrencyInstance();
        integerFormat = NumberFormat.getIntegerInstance();
        dateTimeShortShortFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        dateTimeShortMediumFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        dateTimeShortLongFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
        dateTimeShortFullFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.FULL);
        dateTimeMediumShortFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        dateTimeMediumMediumFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        dateTimeMediumLongFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG);
        dateTimeMediumFullFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.FULL);
        dateTimeLongShortFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
        dateTimeLongMediumFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
        dateTimeLongLongFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
        dateTimeLongFullFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL);
        dateTimeFullShortFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT);
        dateTimeFullMediumFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM);
        dateTimeFullLongFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG);
        dateTimeFullFullFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);
        dateShortFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        dateMediumFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        dateLongFormat = DateFormat.getDateInstance(DateFormat.LONG);
        dateFullFormat = DateFormat.getDateInstance(DateFormat.FULL);
        timeShortFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        timeMediumFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        timeLongFormat = DateFormat.getTimeInstance(DateFormat.LONG);
        timeFullFormat = DateFormat.getTimeInstance(DateFormat.FULL);
        ctimeZoneFormat = new SimpleDateFormat("EEE MMM dd H:mm:ss zzz yyyy", Locale.US);
        ctimeFormat = new SimpleDateFormat("EEE MMM dd H:mm:ss yyyy", Locale.US);
        // Single-letter M, d and H fields accept one or two digits when parsing, and these
        // patterns consume a trailing fraction only in the millisecond variant below.
        isoDateTimeFormat = new SimpleDateFormat("yyyy-M-d H:mm:ss");
        isoDateTimeMillisFormat = new SimpleDateFormat("yyyy-M-d H:mm:ss.S");
        shortSlashDateMinuteFormat = new SimpleDateFormat("M/d/yy H:mm");
        shortSlashDateTimeFormat = new SimpleDateFormat("M/d/yy H:mm:ss");
        shortSlashDateTime12hFormat = new SimpleDateFormat("M/d/yy h:mm a");
        shortDashMonthDateMinuteFormat = new SimpleDateFormat("d-MMM-yy H:mm");
        shortDashMonthDateTime12hFormat = new SimpleDateFormat("d-MMM-yy h:mm a");
        shortDashMonthDateTimeFormat = new SimpleDateFormat("d-MMM-yy H:mm:ss");
        shortDashMonthDateTime12hSecFormat = new SimpleDateFormat("d-MMM-yy h:mm:ss a");
        shortDashDateFormat = new SimpleDateFormat("M-d-yy");
        shortDashMonthDateFormat = new SimpleDateFormat("d-MMM-yy");
        shortSpacedMonthDateFormat = new SimpleDateFormat("d MMM yy");
        dottedMonthDateFormat = new SimpleDateFormat("d.MMM.yy");
        shortDateInstanceFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        outputDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        mediumTimeInstanceFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    }
}
