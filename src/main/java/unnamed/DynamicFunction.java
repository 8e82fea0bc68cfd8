/*
 * Wraps every public method of a class that has one name as a callable. The constructor gathers
 * the overloads and a return type. invoke evaluates the argument expressions, picks an overload by
 * argument count, packs varargs, chooses the target and hands the call to TypeConverter. The
 * nested factory builds these and then registers them by name, attaches them to a builtin class,
 * or resolves them from a dotted path.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A function bound by name to a Java method. The argument expressions are evaluated, converted to
 * the method's parameter types (missing ones padded) and the result is stored in the return value.
 * An extension method gets the receiver as its first argument.
 */
public class DynamicFunction implements Function {
    public static final DynamicFunctionFactory FACTORY = new DynamicFunctionFactory();

    public final String name;
    public final Class<?> cls;
    public final boolean useInstance;
    public final String methodName;
    public final boolean extension;
    public DataType returnType;
    /**
     * Every public method named methodName, inherited ones included, in the order getMethods
     * returns them; methodFor takes the first match in this order.
     */
    public final List<Method> methods = new ArrayList<>();

    public DynamicFunction(String name, Class<?> cls, boolean useInstance, String methodName, DataType returnType, boolean extension) {
        this.name = name;
        this.cls = cls;
        this.useInstance = useInstance;
        this.methodName = methodName;
        this.extension = extension;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(methodName)) methods.add(m);
        }
        // An unknown method name fails here, and createFromPath turns this exception into null.
        if (methods.isEmpty()) throw new IllegalArgumentException("no method " + cls.getName() + "." + methodName);
        // With no return type given, the first overload's Java return type is mapped through
        // typeOf.
        this.returnType = returnType != null ? returnType : typeOf(methods.get(0).getReturnType());
    }

    /**
     * Types not listed, such as arrays and other classes, become ANY; any Date subclass becomes
     * DATE.
     */
    static DataType typeOf(Class<?> type) {
        if (type == double.class || type == float.class || type == Double.class || type == Float.class) return DataType.FLOAT;
        if (type == long.class || type == int.class || type == short.class || type == Long.class || type == Integer.class) return DataType.INT;
        if (type == boolean.class || type == Boolean.class) return DataType.BOOLEAN;
        if (type == String.class) return DataType.STRING;
        if (Date.class.isAssignableFrom(type)) return DataType.DATE;
        if (type == java.math.BigDecimal.class) return DataType.DECIMAL;
        if (type == void.class) return DataType.UNIT;
        return DataType.ANY;
    }

    /** The overload taking exactly count arguments, else the smallest that takes more, else the first. */
    public Method methodFor(int count) {
        // Example: with overloads of 1 and 3 parameters, count 2 gives the 3-parameter one, while
        // count 5 finds nothing exact or larger and falls back to the first. A varargs method with
        // n parameters accepts any count from n - 1 up.
        Method best = null;
        for (Method m : methods) {
            int n = m.getParameterCount();
            if (n == count || (m.isVarArgs() && count >= n - 1)) return m;
            if (n > count && (best == null || n < best.getParameterCount())) best = m;
        }
        return best != null ? best : methods.get(0);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DataType getReturnType() {
        return returnType;
    }

    @Override
    public Value invoke(ScriptInterpreter r, Object receiver, List args, Value retVal) {
        // An extension call counts the receiver as an argument: a receiver plus two arguments
        // makes three values, and the overload is chosen for three.
        int offset = extension ? 1 : 0;
        Object[] values = new Object[args.size() + offset];
        if (extension) values[0] = receiver;
        // One scratch Value serves every argument evaluation; each raw result is taken out before
        // the next argument is evaluated.
        Value v = new Value();
        for (int i = 0; i < args.size(); i++) {
            values[i + offset] = ((Expression) args.get(i)).evaluate(r, v).getRaw();
        }
        Method method = methodFor(values.length);
        if (method.isVarArgs()) values = packVarArgs(method, values);
        // A static method gets the Class object as its target; otherwise useInstance selects the
        // INSTANCE object, and failing that the receiver is used.
        Object target = Modifier.isStatic(method.getModifiers()) ? cls : useInstance ? instance() : receiver;
        retVal.setObject(TypeConverter.INSTANCE.invokeResolvedMethod(target, method, values));
        return retVal;
    }

    /**
     * Example: f(String s, int... rest) with values [s, 1, 2] has fixed = 1 and packs to [s,
     * int[]{1, 2}]; with [s] alone, rest is an empty int array. Array.set into a primitive array
     * only widens, so primitive elements are converted to the component type first.
     */
    Object[] packVarArgs(Method method, Object[] values) {
        int fixed = method.getParameterCount() - 1;
        Class<?> type = method.getParameterTypes()[fixed].getComponentType();
        Object rest = Array.newInstance(type, Math.max(0, values.length - fixed));
        for (int i = fixed; i < values.length; i++) {
            Array.set(rest, i - fixed, type.isPrimitive() ? TypeConverter.INSTANCE.convertToType(values[i], type) : values[i]);
        }
        Object[] packed = new Object[fixed + 1];
        System.arraycopy(values, 0, packed, 0, Math.min(fixed, values.length));
        packed[fixed] = rest;
        return packed;
    }

    /**
     * Reads the public static INSTANCE field that a Kotlin object exposes; a class without one
     * falls back to the Class object.
     */
    Object instance() {
        try {
            return cls.getField("INSTANCE").get(null);
        } catch (ReflectiveOperationException e) {
            return cls;
        }
    }

    @Override
    public String toString() {
        return "DynamicFunction(" + name + " = " + cls.getSimpleName() + "." + methodName + ")";
    }

    /**
     * createVirtual and createStatic register under name in FunctionRegistry; createFromPath
     * registers nothing, and register attaches to the owner as a method instead.
     */
    public static final class DynamicFunctionFactory {
        /** Binds name to a method of cls (on its INSTANCE when useInstance) and registers it. */
        public Function createVirtual(String name, Class<?> cls, boolean useInstance, String method, DataType returnType) {
            DynamicFunction fn = new DynamicFunction(name, cls, useInstance, method, returnType, false);
            FunctionRegistry.INSTANCE.register(name, fn);
            return fn;
        }

        public Function createVirtual(String name, Class<?> cls, boolean useInstance, String method) {
            return createVirtual(name, cls, useInstance, method, null);
        }

        public Function createStatic(String name, Class<?> cls, String method, DataType returnType) {
            DynamicFunction fn = new DynamicFunction(name, cls, false, method, returnType, false);
            FunctionRegistry.INSTANCE.register(name, fn);
            return fn;
        }

        public Function createStatic(String name, Class<?> cls, String method) {
            return createStatic(name, cls, method, null);
        }

        // Bit 16 (createVirtual) or 8 (createStatic) of mask: the return type follows the method.
        public static Function createVirtual$default(DynamicFunctionFactory factory, String name, Class<?> cls, boolean useInstance, String method, DataType returnType, int mask, Object marker) {
            return factory.createVirtual(name, cls, useInstance, method, (mask & 16) != 0 ? null : returnType);
        }

        public static Function createStatic$default(DynamicFunctionFactory factory, String name, Class<?> cls, String method, DataType returnType, int mask, Object marker) {
            return factory.createStatic(name, cls, method, (mask & 8) != 0 ? null : returnType);
        }

        /** A dotted path "package.Class.method" names a static method; anything else gives null. */
        public Function createFromPath(String path) {
            // Example: "java.lang.Math.sqrt" splits into class java.lang.Math and method sqrt. dot
            // <= 0 covers text with no dot or only a leading one; an unknown class or method gives
            // null.
            int dot = path.lastIndexOf('.');
            if (dot <= 0) return null;
            try {
                return new DynamicFunction(path, Class.forName(path.substring(0, dot)), false, path.substring(dot + 1), null, false);
            } catch (ClassNotFoundException | IllegalArgumentException e) {
                return null;
            }
        }

        /** Adds an extension method to a builtin class: the receiver is the method's first argument. */
        public Function register(DataType owner, String name, Class<?> cls, String method, DataType returnType) {
            // extension is true, so invoke puts the receiver before the arguments; owner must be a
            // BuiltinClass or the cast throws ClassCastException.
            DynamicFunction fn = new DynamicFunction(name, cls, false, method, returnType, true);
            ((DataType.BuiltinClass) owner).addMethod(fn);
            return fn;
        }
    }
}
