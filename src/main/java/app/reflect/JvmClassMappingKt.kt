/*
 * Gives the boxed Java class for a KClass: primitive classes such as int map to wrappers like
 * Integer, and other classes pass through. The receiver is cast to ClassReference, which throws
 * for other KClass implementations.
 */
package app.reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

internal val <T: Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val jClass = (this as ClassReference).jClass
        return if (jClass.isPrimitive) {
            when (jClass.name) {
                "boolean" -> java.lang.Boolean::class.java
                "char" -> Character::class.java
                "byte" -> java.lang.Byte::class.java
                "short" -> java.lang.Short::class.java
                "int" -> Integer::class.java
                "float" -> java.lang.Float::class.java
                "long" -> java.lang.Long::class.java
                "double" -> java.lang.Double::class.java
                "void" -> Void::class.java
                else -> jClass
            }
        } else {
            jClass
        } as Class<T>
    }
