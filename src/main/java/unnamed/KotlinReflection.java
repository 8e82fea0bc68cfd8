package unnamed;

public abstract class KotlinReflection {
    public static final KotlinReflectionFactory reflectionFactory;
    /**
     * Shared zero-length array; callers can reuse it instead of allocating a new one.
     */
    public static final KClassHandle[] emptyKClassArray = new KClassHandle[0];

    static {
        KotlinReflectionFactory factory = null;
        // full reflection is optional; without it the basic factory is used
        try {
            factory = (KotlinReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException e) {

        } catch (ClassNotFoundException e) {

        } catch (InstantiationException e) {

        } catch (IllegalAccessException e2) {

        }

        if (factory == null) {
            factory = new KotlinReflectionFactory();
        }
        // Chosen once per class load; every method below delegates to this same instance.
        reflectionFactory = factory;
    }

    public static KClassHandle createKotlinClass(Class<?> cls) {
        KotlinReflectionFactory factory = reflectionFactory;
        return factory.createKotlinClass(cls);
    }

    public static KPackageHandle getOrCreateKotlinPackage(Class<?> cls) {
        KotlinReflectionFactory factory = reflectionFactory;
        return factory.getOrCreateKotlinPackage(cls, "");
    }

    public static KFunctionHandle functionOf(FunctionRef function) {
        KotlinReflectionFactory factory = reflectionFactory;
        return factory.functionOf(function);
    }

    public static String renderLambdaToString(FunctionWithArity lambda) {
        KotlinReflectionFactory factory = reflectionFactory;
        return factory.renderLambdaToString(lambda);
    }

    public static String renderFunctionToString(LambdaBase lambdaBase) {
        KotlinReflectionFactory factory = reflectionFactory;
        return factory.renderFunctionToString(lambdaBase);
    }
}
