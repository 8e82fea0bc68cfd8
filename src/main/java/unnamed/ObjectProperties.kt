package unnamed

/**
 * Reads a named property of any object: its getter (getName or isName), else its field.
 */
object ObjectProperties {
    fun getProperty(obj: Any, name: String): Any? {
        val suffix = name.substring(0, 1).uppercase() + name.substring(1)
        for (prefix in arrayOf("get", "is")) {
            val method = obj.javaClass.methods.firstOrNull { it.name == prefix + suffix && it.parameterCount == 0 }
            if (method != null) return method.invoke(obj)
        }
        var type: Class<*>? = obj.javaClass
        while (type != null) {
            val field = type.declaredFields.firstOrNull { it.name == name }
            if (field != null) {
                field.isAccessible = true
                return field.get(obj)
            }
            type = type.superclass
        }
        throw NoSuchFieldException(obj.javaClass.name + "." + name)
    }
}
