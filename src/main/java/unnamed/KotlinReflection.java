/*
 * Picks one Kotlin ReflectionFactory when the class loads and routes every static helper through
 * it. The static block tries to create the full reflection implementation by class name. If that
 * class is missing, can't be cast or can't be instantiated, the plain ReflectionFactory is used
 * instead, so the helpers work with or without full reflection on the classpath.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;

public abstract class KotlinReflection {
    public static final ReflectionFactory reflectionFactory;
    public static final KClass[] emptyKClassArray = new KClass[0];

    static {
        ReflectionFactory factory = null;
        // full reflection is optional; without it the basic factory is used
        try {
            // Only the four caught exceptions trigger the fallback; any other throwable from
            // loading or initializing the class escapes the static block.
            factory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException e) {

        } catch (ClassNotFoundException e) {

        } catch (InstantiationException e) {

        } catch (IllegalAccessException e2) {

        }

        if (factory == null) {
            factory = new ReflectionFactory();
        }
        reflectionFactory = factory;
    }

    public static KClass createKotlinClass(Class<?> cls) {
        ReflectionFactory factory = reflectionFactory;
        return factory.createKotlinClass(cls);
    }

    public static KDeclarationContainer getOrCreateKotlinPackage(Class<?> cls) {
        ReflectionFactory factory = reflectionFactory;
        return factory.getOrCreateKotlinPackage(cls, "");
    }

    public static KFunction functionOf(FunctionReference function) {
        ReflectionFactory factory = reflectionFactory;
        return factory.function(function);
    }

    public static String renderLambdaToString(FunctionBase lambda) {
        ReflectionFactory factory = reflectionFactory;
        return factory.renderLambdaToString(lambda);
    }

    /**
     * Also renders through renderLambdaToString, since a Lambda is passed where a FunctionBase is
     * expected.
     */
    public static String renderFunctionToString(Lambda lambdaBase) {
        ReflectionFactory factory = reflectionFactory;
        return factory.renderLambdaToString(lambdaBase);
    }
}
