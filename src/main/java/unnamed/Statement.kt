package unnamed

import unnamed.Output as AbstractCodeWriter
import unnamed.Trace as Logger2

import java.util.ArrayList

/**
 * Base of all interpreted statements. Each statement runs itself through execute and renders
 * itself through accept.
 */
abstract class Statement : Cloneable {
    var position: Int = 0
    var breakPending: Boolean = false
    open var nestingLevel: Int = 0

    fun hasBreak() = breakPending

    /**
     * Object.clone makes a shallow copy, so a clone shares its Expression and Block references
     * with the original.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    abstract fun execute(r: ScriptInterpreter)

    abstract fun accept(visitor: AbstractCodeWriter)

    companion object {
        const val ASSIGN = 27
        const val END = 43
    }

    class ExpressionStatement(expression: Expression?) : Statement() {
        /**
         * A null expression is replaced by the TYPE_RULES default, so expression is never null.
         */
        val expression: Expression = expression ?: Expression.TYPE_RULES.defaultExpression()

        override fun execute(r: ScriptInterpreter) {
            ScriptInterpreter.onEnter()
            Logger2.log("ExpressionStatement.execute $expression")
            val c = Value()
            expression.evaluate(r, c)
            // The result goes into stack slot 0. ReturnStatement writes to the same slot.
            // A return run inside the expression (an if's branch) has stored its value already.
            if (r.flags == 0)
            r.stack.valueAt(0).setObject(c)
            ScriptInterpreter.onExit()
            Logger2.end()
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeExpressionStatement(this)
        }
    }

    class AssignmentStatement(val variable: Expression.AssignableExpression, val expression: Expression, val operator: Int) : Statement() {
        fun resolveClass() = expression

        override fun execute(r: ScriptInterpreter) {
            ScriptInterpreter.onEnter()
            Logger2.log("Assignment.execute $variable $operatorSymbol $expression")
            val c = Value()
            // Code 27 (ASSIGN) is a plain store. Codes 28 to 31 combine the variable's current
            // value with the expression before the store.
            when (operator) {
                27 -> expression.evaluate(r, c)
                28 -> c.add2(r, variable, expression)
                29 -> c.subtract2(r, variable, expression)
                30 -> c.multiply2(r, variable, expression)
                31 -> c.divide(r, variable, expression)
                32 -> Expression.Modulo(variable, expression).evaluate(r, c)
            }
            Logger2.info("$operatorSymbol $c")
            variable.assign(r, c)
            ScriptInterpreter.onExit()
            Logger2.end()
        }

        /**
         * Used only for logging. Codes it does not list render as "=".
         */
        val operatorSymbol: String
            get() = when (operator) {
                28 -> "=+"
                29 -> "=-"
                30 -> "=*"
                31 -> "=/"
                32 -> "=%"
                else -> "="
            }

        init {
            Logger2.begin("Assignment", 4)
            Logger2.add(variable)
            Logger2.add(expression)
            Logger2.addInt(operator)
            Logger2.end()
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeAssignmentStatement(this)
        }
    }

    class ReturnStatement(val expression: Expression?) : Statement() {
        override fun execute(r: ScriptInterpreter) {
            ScriptInterpreter.onEnter()
            Logger2.log("Return.execute")
            // With no expression, slot 0 keeps whatever an earlier statement left there.
            expression?.evaluate(r, r.stack.valueAt(0))
            // The flags are set after the value is stored, so the return value is already in slot
            // 0 when they take effect.
            r.setFlags(513)
            ScriptInterpreter.onExit()
            Logger2.end()
        }

        init {
            Logger2.log("Return")
            Logger2.add(expression)
            Logger2.end()
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeReturnStatement(this)
        }
    }

    abstract class BlockStatement : Statement(), Conditional {
        fun getLoopBlock(): Block = getBlock()
    }

    /**
     * conditions is a flat list. Each Int rule carries the operator in its low 8 bits and the
     * block index above them. Every operator except else (72) is followed by an operand
     * expression, and range operators (86, 88) read one more for the upper bound.
     */
    class WhenStatement(condition: Expression?) : Expression, Conditional {
        var condition: Expression?
        val blocks = ArrayList<Block>()
        private var currentBlockIndex = -1
        val conditions = ArrayList<Any>()

        init {
            this.condition = condition
            Logger2.begin("When", 4)
            Logger2.add(this.condition)
            // Creating one block here moves currentBlockIndex from -1 to 0, so blocks[0] exists
            // before any condition is added.
            addBlock()
            Logger2.end()
        }

        override fun evaluate(r: ScriptInterpreter, value: Value): Value {
            ScriptInterpreter.onEnter()
            Logger2.log("When.eval")
            val c1 = Value()
            val c2 = Value()
            condition?.evaluate(r, c1)
            var i = 0
            val ruleLen = conditions.size
            var ruleIndex = 0
            var op: Int
            var result = false
            // The first rule that matches wins, and later rules are not evaluated.
            while (i < ruleLen && !result) {
                ruleIndex = conditions[i++] as Int
                op = ruleIndex and 0xFF
                if (op == 72) {
                    Logger2.info("else $ruleIndex")
                    result = true
                } else {
                    val expression = conditions[i++] as Expression
                    expression.evaluate(r, c2)
                    Logger2.info("$c1 ${getOperatorName(op)} $c2 ($ruleIndex)")
                    when (op) {
                        46 -> result = c1 == c2
                        85, 87 -> {
                            val dataType = c2.getDataType()
                            val isSubclass = c1.getDataType().isSubclassOf(dataType)
                            result = if (op == 85) isSubclass else !isSubclass
                        }
                        86, 88 -> {
                            // range conditions carry a second expression for the upper bound
                            val upperExpression = conditions[i++] as Expression
                            val c4 = Value()
                            upperExpression.evaluate(r, c4)
                            // The range is inclusive at both ends: c2 <= c1 <= c4.
                            val inRange = c1.isGreaterOrEqual(c2) && c1.isLessOrEqual(c4)
                            result = if (op == 86) inRange else !inRange
                        }
                    }
                }
            }
            if (result) {
                // Example: a rule added with operator 86 while block 2 is current is (2 shl 8) or
                // 86 = 598. Here 598 shr 8 = 2 and 598 and 0xFF = 86.
                val blockIndex = ruleIndex shr 8
                Logger2.info("running block[" + blockIndex + "] " + ruleIndex)
                blocks[blockIndex].execute(r)
            }
            ScriptInterpreter.onExit()
            Logger2.end()
            // Returns the last evaluated operand, not a block result. If the list is empty or only
            // else matched, this is a fresh Value.
            return c2
        }

        override fun getType(): DataType {
            // blocks[0] always exists because init calls addBlock.
            val last = blocks[0].statements.lastOrNull()
            return if (last is Expression) last.getType() else DataType.ANY
        }

        fun addBlock() {
            blocks.add(Block())
            ++currentBlockIndex
        }

        override fun getBlock(): Block {
            return if (currentBlockIndex >= 0) {
                blocks[currentBlockIndex]
            } else {
                Block()
            }
        }

        /**
         * The rule is tied to whichever block is current at call time. Add a branch's conditions
         * before calling addBlock for the next branch.
         */
        fun addCondition(i: Int, expression: Expression?) {
            var rule = i and 0xFF// condition type: eq, is, etc...
            rule = rule or (currentBlockIndex shl 8)// block index associated with this condition
            conditions.add(rule)
            if (i != 72 && expression != null) {
                conditions.add(expression)
            }
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeSelectStatement(this)
        }

        fun getOperatorName(i: Int): String {
            val operatorName: String
            when (i) {
                46 -> operatorName = "="
                88 -> operatorName = "!in"
                87 -> operatorName = "!is"
                85 -> operatorName = "is"
                86 -> operatorName = "in"
                else -> operatorName = "else"
            }
            return operatorName
        }
    }

    /**
     * Iterates an Iterable or an Array. Any other collection value runs the body zero times.
     */
    class ForStatement(val variable: Expression.AssignableExpression, val collection: Expression) : BlockStatement() {
        val body = Block()

        override fun execute(r: ScriptInterpreter) {
            ScriptInterpreter.onEnter()
            Logger2.log("ForNext.execute")
            val c1 = Value()
            val c2 = Value()
            collection.evaluate(r, c2)
            val data = c2.getRaw()
            if (data is Iterable<*>) {
                val i = data.iterator()
                while (i.hasNext()) {
                    c1.setObject(i.next())
                    variable.assign(r, c1)
                    body.execute(r)
                    // The flags are checked after each full body run, so a match skips only the
                    // remaining elements.
                    if (r.matchesFlags(loopLabel)) {
                        break
                    }
                }
            } else if (data is Array<*>) {
                for (obj in data) {
                    c1.setObject(obj)
                    variable.assign(r, c1)
                    body.execute(r)
                    if (r.matchesFlags(loopLabel)) {
                        break
                    }
                }
            }
            ScriptInterpreter.onExit()
            Logger2.end()
        }

        companion object {
            val loopLabel = "For"
        }

        init {
            Logger2.begin("For", 4)
            Logger2.add(variable)
            Logger2.add(collection)
            Logger2.end()
        }

        override fun getBlock(): Block {
            return body
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeForStatement(this)
        }
    }

    /**
     * When testFirst is false, c1 starts true, so the body runs at least once before the condition
     * is evaluated.
     */
    class WhileStatement(expression: Expression?, val testFirst: Boolean) : BlockStatement() {
        fun isTestFirst() = testFirst
        val body = Block()
        var condition: Expression

        override fun execute(r: ScriptInterpreter) {
            ScriptInterpreter.onEnter()
            Logger2.log("While.execute")
            val c1 = Value(true)
            if (testFirst) {
                condition.evaluate(r, c1)
            }
            Logger2.addWithRadix(c1.toBoolean(), 3)
            while (c1.toBoolean()) {
                body.execute(r)
                // Checked before re-evaluating the condition, so a matching flag ends the loop
                // without another evaluation.
                if (r.matchesFlags(loopLabel)) {
                    break
                }
                condition.evaluate(r, c1)
                Logger2.addWithRadix(c1.toLong(), 4)
            }
            ScriptInterpreter.onExit()
            Logger2.end()
        }

        companion object {
            val loopLabel = "Do"
            fun labelName() = loopLabel
        }

        init {
            // A null condition is replaced by the TYPE_RULES default, so condition is never null.
            this.condition = expression ?: Expression.TYPE_RULES.defaultExpression()
            Logger2.begin("While", 4)
            Logger2.add(expression)
            Logger2.addBoolean(testFirst)
            Logger2.end()
        }

        override fun getBlock(): Block {
            return body
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeWhileStatement(this)
        }
    }

}
