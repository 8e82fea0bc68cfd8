/*
 * Defines the executable statements of a script interpreter as a tree: each node runs itself with
 * execute against a ScriptInterpreter and passes itself to a code writer through accept. Each
 * execute, and WhenStatement.evaluate, brackets its work with ScriptInterpreter.onEnter and onExit
 * and closes a Trace section. Most constructors record the node's parts to Trace as soon as the
 * node is built. Results pass through stack slot 0 and the interpreter's flags: ReturnStatement
 * sets flags, ExpressionStatement skips its store when flags are nonzero, and loops stop when
 * matchesFlags reports their label. Nodes that own blocks expose, through getBlock, the block
 * being filled.
 */
package unnamed

import unnamed.Output as AbstractCodeWriter

import java.util.ArrayList

abstract class Statement : Cloneable {
    var position: Int = 0
    var breakPending: Boolean = false
    open var nestingLevel: Int = 0

    fun hasBreak() = breakPending

    /**
     * Object.clone makes a shallow copy, so a cloned statement shares its referenced expressions
     * and blocks with the original.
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
         * A null expression is replaced by the type rules' default expression, so this property is
         * never null.
         */
        val expression: Expression = expression ?: Expression.TYPE_RULES.defaultExpression()

        override fun execute(r: ScriptInterpreter) {
            ScriptInterpreter.onEnter()
            Trace.log("ExpressionStatement.execute $expression")
            val c = Value()
            expression.evaluate(r, c)
            // The result goes into stack slot 0. ReturnStatement writes to the same slot.
            // A return run inside the expression (an if's branch) has stored its value already.
            if (r.flags == 0)
            r.stack.valueAt(0).setObject(c)
            ScriptInterpreter.onExit()
            Trace.end()
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeExpressionStatement(this)
        }
    }

    class AssignmentStatement(val variable: Expression.AssignableExpression, val expression: Expression, val operator: Int) : Statement() {
        override fun execute(r: ScriptInterpreter) {
            ScriptInterpreter.onEnter()
            Trace.log("Assignment.execute $variable $operatorSymbol $expression")
            val c = Value()
            // ASSIGN is a plain store. The compound codes combine the variable's current value
            // with the expression before the store.
            when (operator) {
                ProgramParser.ASSIGN -> expression.evaluate(r, c)
                ProgramParser.ADD_ASSIGN -> c.add(r, variable, expression)
                ProgramParser.SUB_ASSIGN -> c.subtract(r, variable, expression)
                ProgramParser.MULT_ASSIGN -> c.multiply(r, variable, expression)
                ProgramParser.DIV_ASSIGN -> c.divide(r, variable, expression)
                // Modulo is done by building a Modulo node from the variable and the expression
                // and evaluating that node into the result value.
                ProgramParser.MOD_ASSIGN -> Expression.Modulo(variable, expression).evaluate(r, c)
            }
            Trace.info("$operatorSymbol $c")
            // The store comes after the when for every operator, so the compound forms read the
            // variable's old value before it is overwritten.
            variable.assign(r, c)
            ScriptInterpreter.onExit()
            Trace.end()
        }

        /**
         * Used here only in trace messages. Any code not listed, including ASSIGN, prints as "=".
         */
        val operatorSymbol: String
            get() = when (operator) {
                ProgramParser.ADD_ASSIGN -> "=+"
                ProgramParser.SUB_ASSIGN -> "=-"
                ProgramParser.MULT_ASSIGN -> "=*"
                ProgramParser.DIV_ASSIGN -> "=/"
                ProgramParser.MOD_ASSIGN -> "=%"
                else -> "="
            }

        init {
            Trace.begin("Assignment", 4)
            Trace.add(variable)
            Trace.add(expression)
            Trace.addInt(operator)
            Trace.end()
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeAssignmentStatement(this)
        }
    }

    class ReturnStatement(val expression: Expression?) : Statement() {
        override fun execute(r: ScriptInterpreter) {
            ScriptInterpreter.onEnter()
            Trace.log("Return.execute")
            // With an expression, the value is written directly into stack slot 0, the same slot
            // ExpressionStatement fills. A bare return leaves the slot as it was. The flags are
            // set in both cases.
            expression?.evaluate(r, r.stack.valueAt(0))
            r.setFlags(513)
            ScriptInterpreter.onExit()
            Trace.end()
        }

        init {
            Trace.log("Return")
            Trace.add(expression)
            Trace.end()
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeReturnStatement(this)
        }
    }

    abstract class BlockStatement : Statement(), Conditional {
        /**
         * Returns the same Block as each subclass's getBlock.
         */
        fun getLoopBlock(): Block = getBlock()
    }

    /**
     * Conditions are stored flat. Each rule is an Int with the operator in its low 8 bits and its
     * block index above them. It is followed by its operand expression, and evaluate reads one
     * more upper-bound expression for in and !in. Else rules have no expression. For example, op
     * or (2 shl 8) names block 2.
     */
    class WhenStatement(condition: Expression?) : Expression, Conditional {
        var condition: Expression?
        val blocks = ArrayList<Block>()
        /**
         * Starts at -1 so that the init's addBlock makes block 0 current, and the first conditions
         * added belong to block 0.
         */
        private var currentBlockIndex = -1
        val conditions = ArrayList<Any>()

        init {
            this.condition = condition
            Trace.begin("When", 4)
            Trace.add(this.condition)
            addBlock()
            Trace.end()
        }

        override fun evaluate(r: ScriptInterpreter, value: Value): Value {
            ScriptInterpreter.onEnter()
            Trace.log("When.eval")
            val subject = Value()
            val operand = Value()
            condition?.evaluate(r, subject)
            var i = 0
            val ruleLen = conditions.size
            var rule = 0
            var op: Int
            var result = false
            // Rules are tested in insertion order and the loop stops at the first match. When no
            // rule matches, no block runs.
            while (i < ruleLen && !result) {
                rule = conditions[i++] as Int
                op = rule and 0xFF
                // An else rule matches at once and consumes no expression from the list.
                if (op == ProgramParser.WHEN_ELSE) {
                    Trace.info("else $rule")
                    result = true
                } else {
                    val expression = conditions[i++] as Expression
                    expression.evaluate(r, operand)
                    Trace.info("$subject ${getOperatorName(op)} $operand ($rule)")
                    when (op) {
                        // Equality is tested with the Value's equals.
                        ProgramParser.WHEN_EQUAL -> result = subject == operand
                        ProgramParser.WHEN_IS, ProgramParser.WHEN_NOT_IS -> {
                            val dataType = operand.getDataType()
                            val isSubclass = subject.getDataType().isSubclassOf(dataType)
                            result = if (op == ProgramParser.WHEN_IS) isSubclass else !isSubclass
                        }
                        ProgramParser.WHEN_IN, ProgramParser.WHEN_NOT_IN -> {
                            // range conditions carry a second expression for the upper bound
                            val upperExpression = conditions[i++] as Expression
                            val upperBound = Value()
                            upperExpression.evaluate(r, upperBound)
                            // The range is inclusive at both ends: operand <= subject <= upperBound.
                            val inRange = subject.isGreaterOrEqual(operand) && subject.isLessOrEqual(upperBound)
                            result = if (op == ProgramParser.WHEN_IN) inRange else !inRange
                        }
                    }
                }
            }
            if (result) {
                // rule still holds the matching rule, so its upper bits select the block. For
                // example, op or (2 shl 8) shifted right by 8 gives 2, and blocks[2] runs.
                val blockIndex = rule shr 8
                Trace.info("running block[" + blockIndex + "] " + rule)
                blocks[blockIndex].execute(r)
            }
            ScriptInterpreter.onExit()
            Trace.end()
            return operand
        }

        override fun getType(): DataType {
            // The type comes from the last statement of the first block when that statement is an
            // expression, and is ANY otherwise.
            val last = blocks[0].statements.lastOrNull()
            return if (last is Expression) last.getType() else DataType.ANY
        }

        fun addBlock() {
            blocks.add(Block())
            ++currentBlockIndex
        }

        override fun getBlock(): Block {
            // The init always adds a block, so the index is at least 0 here and the current block
            // is returned.
            return if (currentBlockIndex >= 0) {
                blocks[currentBlockIndex]
            } else {
                Block()
            }
        }

        fun addCondition(op: Int, expression: Expression?) {
            var rule = op and 0xFF// condition type: eq, is, etc...
            rule = rule or (currentBlockIndex shl 8)// block index associated with this condition
            conditions.add(rule)
            // An else rule's expression is dropped even when one is given, which matches evaluate
            // reading nothing after an else rule.
            if (op != ProgramParser.WHEN_ELSE && expression != null) {
                conditions.add(expression)
            }
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeSelectStatement(this)
        }

        fun getOperatorName(op: Int): String {
            val operatorName: String
            when (op) {
                ProgramParser.WHEN_EQUAL -> operatorName = "="
                ProgramParser.WHEN_NOT_IN -> operatorName = "!in"
                ProgramParser.WHEN_NOT_IS -> operatorName = "!is"
                ProgramParser.WHEN_IS -> operatorName = "is"
                ProgramParser.WHEN_IN -> operatorName = "in"
                else -> operatorName = "else"
            }
            return operatorName
        }
    }

    class ForStatement(val variable: Expression.AssignableExpression, val collection: Expression) : BlockStatement() {
        val body = Block()

        override fun execute(r: ScriptInterpreter) {
            ScriptInterpreter.onEnter()
            Trace.log("ForNext.execute")
            val element = Value()
            val items = Value()
            collection.evaluate(r, items)
            // Only Iterable and array raw values are iterated. Any other raw value, including
            // null, runs the body zero times.
            val data = items.getRaw()
            if (data is Iterable<*>) {
                val i = data.iterator()
                while (i.hasNext()) {
                    // One element Value is reused for every item and assigned to the loop variable
                    // before each run of the body.
                    element.setObject(i.next())
                    variable.assign(r, element)
                    body.execute(r)
                    // Checked after each run of the body, so once matchesFlags reports the For
                    // label, the remaining items are skipped.
                    if (r.matchesFlags(loopLabel)) {
                        break
                    }
                }
            } else if (data is Array<*>) {
                for (obj in data) {
                    element.setObject(obj)
                    variable.assign(r, element)
                    body.execute(r)
                    if (r.matchesFlags(loopLabel)) {
                        break
                    }
                }
            }
            ScriptInterpreter.onExit()
            Trace.end()
        }

        companion object {
            val loopLabel = "For"
        }

        init {
            Trace.begin("For", 4)
            Trace.add(variable)
            Trace.add(collection)
            Trace.end()
        }

        override fun getBlock(): Block {
            return body
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeForStatement(this)
        }
    }

    /**
     * When testFirst is false, test starts true, so the body runs at least once before the condition
     * is evaluated.
     */
    class WhileStatement(expression: Expression?, val testFirst: Boolean) : BlockStatement() {
        fun isTestFirst() = testFirst
        val body = Block()
        var condition: Expression

        override fun execute(r: ScriptInterpreter) {
            ScriptInterpreter.onEnter()
            Trace.log("While.execute")
            val test = Value(true)
            if (testFirst) {
                // The condition is tested before the first pass only when testFirst is set. After
                // that it is re-evaluated at the end of each pass.
                condition.evaluate(r, test)
            }
            Trace.addWithRadix(test.toBoolean(), 3)
            while (test.toBoolean()) {
                body.execute(r)
                // The flag check comes before the condition is re-evaluated, so a matching flag
                // ends the loop without evaluating the condition again.
                if (r.matchesFlags(loopLabel)) {
                    break
                }
                condition.evaluate(r, test)
                Trace.addWithRadix(test.toLong(), 4)
            }
            ScriptInterpreter.onExit()
            Trace.end()
        }

        companion object {
            val loopLabel = "Do"
            fun labelName() = loopLabel
        }

        init {
            // A null condition is replaced by the type rules' default expression.
            this.condition = expression ?: Expression.TYPE_RULES.defaultExpression()
            Trace.begin("While", 4)
            Trace.add(expression)
            Trace.addBoolean(testFirst)
            Trace.end()
        }

        override fun getBlock(): Block {
            return body
        }

        override fun accept(visitor: AbstractCodeWriter) {
            visitor.writeWhileStatement(this)
        }
    }

}
