/*
 * print and println go to standard output; listOf copies the varargs into a new mutable list and
 * arrayOf into a new array.
 */
package unnamed

/** The Kotlin built-ins formulas may call: print, println, listOf (also mutableListOf), arrayOf. */
object BuiltinFunctions {
    fun print(value: Any?) = kotlin.io.print(value)
    fun println(value: Any?) = kotlin.io.println(value)
    fun listOf(vararg items: Any?): MutableList<Any?> = items.toMutableList()
    fun arrayOf(vararg items: Any?): Array<Any?> = kotlin.arrayOf(*items)
}
