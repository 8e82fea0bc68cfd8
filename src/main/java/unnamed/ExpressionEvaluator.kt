/*
 * Both functions pass straight through to Interpreter, so parsing, errors and radix state all
 * belong to it.
 */
package unnamed

/** Interpreter.Companion under the name the calculator model calls it by. */
object ExpressionEvaluator {
    fun evaluate(interp: ScriptInterpreter, formula: String, variables: HashMap<String, Any?>): Any? =
        Interpreter.evaluate(interp, formula, variables)

    fun setRadix(value: Int) = Interpreter.setRadix(value)
}
