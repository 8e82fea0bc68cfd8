/*
 * Maps a KClass to the Java class that holds its values as objects. Non-primitive classes pass
 * through unchanged, and each primitive class, matched by its Java name, is replaced by its
 * wrapper class, with void mapped to Void.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import java.lang.Boolean as JBoolean
import java.lang.Byte as JByte
import java.lang.Character as JCharacter
import java.lang.Double as JDouble
import java.lang.Float as JFloat
import java.lang.Integer as JInteger
import java.lang.Long as JLong
import java.lang.Short as JShort

/**
 * Returns the Java [Class] for this [KClass], using the wrapper class for primitive types.
 */
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    get() {
        // The cast requires the KClass to be class-based. A primitive name outside the list
        // returns the primitive class itself.
        val clazz = (this as ClassBasedDeclarationContainer).jClass as Class<T>
        if (!clazz.isPrimitive) return clazz
        return when (clazz.name) {
            "double" -> JDouble::class.java
            "int" -> JInteger::class.java
            "byte" -> JByte::class.java
            "char" -> JCharacter::class.java
            "long" -> JLong::class.java
            "void" -> Void::class.java
            "boolean" -> JBoolean::class.java
            "float" -> JFloat::class.java
            "short" -> JShort::class.java
            else -> clazz
        } as Class<T>
    }
