/*
 * Prints indented debug lines to standard output, filtered by each message's level against the
 * shared traceLevel. Enter-style calls print and then deepen the indent, and exit undoes one
 * level. The many aliases all end in out, arg or value.
 */
package unnamed

/**
 * The engine's debug tracer (Interpreter.kt and Statement.kt import it as Logger2). Silent unless
 * traceLevel is raised: a message is printed, indented by nesting, when its level is at most
 * traceLevel.
 */
object Trace {
    @JvmField var traceLevel = 0
    private var depth = 0

    fun level(): Int = traceLevel

    private fun out(msg: Any?, level: Int = 1) {
        // A message at the default level 1 prints only once traceLevel is 1 or more, while one at
        // level 0 prints even at the default. Each step of depth adds two spaces.
        if (level <= traceLevel) println("  ".repeat(depth) + msg)
    }

    fun enter(msg: String) = enterLevel(msg, 1)
    /**
     * depth rises even when the message is filtered out, so the indentation stays matched to enter
     * and exit pairs.
     */
    fun enterLevel(msg: String, level: Int) { out(msg, level); depth++ }
    fun begin(msg: String) = enterLevel(msg, 1)
    fun begin(msg: String, level: Int) = enterLevel(msg, level)
    fun beginWithLevel(msg: String, level: Int) = enterLevel(msg, level)
    /**
     * depth stops at 0, so an extra exit leaves it there.
     */
    fun exit() { if (depth > 0) depth-- }
    fun end() = exit()

    fun log(msg: Any?) = out(msg)
    fun log(msg: String, level: Int) = out(msg, level)
    fun logBlock(msg: String, level: Int) = out(msg, level)
    fun logValue(value: Any?, level: Int) = out(value, level)
    fun trace(msg: Any?) = out(msg)
    fun trace(msg: String, level: Int) = out(msg, level)
    fun info(msg: String) = out(msg)
    fun message(msg: String) = out(msg)
    fun note(msg: String) = out(msg)

    fun arg(value: Any?) = out("arg: $value")
    fun argInt(value: Int) = arg(value)
    fun argBoolean(value: Boolean) = arg(value)
    fun param(value: Any?) = arg(value)
    fun add(value: Any?) = arg(value)
    fun addInt(value: Int) = arg(value)
    fun addBoolean(value: Boolean) = arg(value)
    fun addWithRadix(value: Any?, level: Int) = out(value, level)
    fun flag(value: Boolean) = arg(value)
    fun value(value: Any?) = out("= $value")
    fun result(value: Any?) = value(value)
    fun detail(value: Any?) = out(value)
}
