package unnamed

import kotlin.reflect.KClass

/**
 * Returns the Java [Class] for this [KClass], using the wrapper class for primitive types.
 */
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    get() {
        val clazz = (this as ef).b() as Class<T>
        // Non-primitive classes are returned unchanged. Primitives map to their wrappers, for
        // example "int" to java.lang.Integer.
        if (!clazz.isPrimitive) return clazz
        return when (clazz.name) {
            "double" -> java.lang.Double::class.java
            "int" -> java.lang.Integer::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "long" -> java.lang.Long::class.java
            "void" -> Void::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "short" -> java.lang.Short::class.java
            else -> clazz
        } as Class<T>
    }
