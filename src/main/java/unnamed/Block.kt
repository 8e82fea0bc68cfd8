/*
 * A block is used two ways: run against an interpreter, or handed to Output.writeBlock.
 */
package unnamed

/** The statements of a body, run in order until a return or break sets the flags. */
class Block {
    val statements = ArrayList<Statement>()

    fun addStatement(statement: Statement) {
        statements.add(statement)
    }

    fun execute(r: ScriptInterpreter) {
        for (statement in statements) {
            statement.execute(r)
            // Flags are tested after each statement, so the one that set them has finished; they
            // are not cleared here.
            if (r.flags != 0) break
        }
    }

    fun write(out: Output) = out.writeBlock(this, true)

    fun accept(out: Output) = write(out)

    override fun toString() = "Block($statements)"
}
