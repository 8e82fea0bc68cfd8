/*
 * Builds the syntax tree of a script: its methods turn operators, names, literals and declarations
 * into Expression and Statement objects and attach them to whichever block is open. Open
 * constructs (functions, property accessors, ifs, loops and when statements) sit on blockStack.
 * The begin method for each construct pushes it, endFunction, popBlock and their wrappers pop it,
 * and currentBlock follows the top so that addStatement knows where code goes. Local variables get
 * slot numbers from LocalScope; beginFunction and beginScriptProperty start a fresh numbering that
 * endFunction unwinds. Names resolve in a fixed order: stack variable, then property of
 * currentClass, then property of the global class, then any class. The companion holds state that
 * every instance shares: the global class, the number radix and a per-thread current interpreter;
 * its init registers the builtins once.
 */
package unnamed

import unnamed.DataType as MetaClass
import unnamed.FunctionDef as ScriptFunction
import unnamed.Output as AbstractCodeWriter
import unnamed.Trace as Logger2
import unnamed.Variable as StackVariable

import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext
import java.util.Stack

/**
 * Constructing an instance makes it the calling thread's current interpreter, which getSymbolTable
 * and getCurrentInterpreter then read.
 */
class Interpreter(private val parser: ParseTree) {

    companion object {
        /**
         * The single class that stands for top-level code. currentClass falls back to it, and
         * functions and properties with no other owner are registered on it.
         */
        private val globalScope = ScriptClass("Global", null)
        /**
         * Receiver expression that instantiates the global class. findFunctionByName calls global
         * methods on it, and resolveVariable looks up global properties through it.
         */
        private val rootAccess: Expression =
            Expression.FunctionCall(ScriptClass.ScriptInstantiation(globalScope))
        /**
         * Shared by all interpreters and threads, not held per instance. A value of 16 switches
         * number literals and bare names to hexadecimal in parseNumber and
         * createVariableExpression.
         */
        private var radix = 10
        /**
         * Per-thread slot, so each thread sees the interpreter it constructed most recently.
         */
        private val cur = ThreadLocal<Interpreter>()
        /**
         * Shared constant expressions, so every use of true, pi or e returns the same object
         * instead of a new one.
         */
        private val trueExpr: Expression = Expression.NamedConstant(Expression.ConstantName.True)
        private val falseExpr: Expression = Expression.NamedConstant(Expression.ConstantName.False)
        private val piExpr: Expression = Expression.NamedConstant(Expression.ConstantName.PI)
        private val eExpr: Expression = Expression.NamedConstant(Expression.ConstantName.E)

        /**
         * Runs once, when the companion is first used. It adds the deg extension property to
         * numbers and registers print, println and the list and array builders as builtins.
         * mutableListOf is bound to the same listOf method as listOf.
         */
        init {
            ExtensionProperty.register(MetaClass.NUMBER, "deg", MetaClass.FLOAT,
                DoubleConverter::class.java, "degToRadian")
            DynamicFunction.FACTORY.createVirtual("print", BuiltinFunctions::class.java, true, "print")
            DynamicFunction.FACTORY.createVirtual("println", BuiltinFunctions::class.java, true, "println")
            DynamicFunction.FACTORY.createVirtual(
                "listOf", BuiltinFunctions::class.java, true,
                "listOf", MetaClass.LIST
            )
            DynamicFunction.FACTORY.createVirtual(
                "mutableListOf", BuiltinFunctions::class.java, true,
                "listOf", MetaClass.LIST
            )
            DynamicFunction.FACTORY.createVirtual(
                "arrayOf", BuiltinFunctions::class.java, true,
                "arrayOf", MetaClass.ARRAY
            )
            FormulaFunctions.helpers.registerFunctions()
        }

        /** The engine's other names for this companion: Interpreter.evaluator and Interpreter.instance. */
        @JvmField val evaluator: Companion = this
        val instance: Companion get() = this
        fun getRootClass(): ScriptClass = globalScope
        fun getDefaultType(): ScriptClass = globalScope
        fun getPackageName(): String? = null
        /** Where new function declarations number their slots: the parsing interpreter's scope. */
        fun getSymbolTable(): LocalScope = cur.get()?.varScope ?: LocalScope()

        /**
         * Gives a usable result only after an Interpreter has been constructed on the calling
         * thread.
         */
        fun getCurrentInterpreter(): Interpreter {
            return cur.get()
        }

        fun getNoName(): String? = null

        fun getDefaultRadix(): Int = radix

        fun getDefaultScope(): ScriptClass = globalScope

        /**
         * The trailing newline ends the last line of the formula. The result is the expression
         * chain collected during the parse, or null when parse yields nothing.
         */
        fun parseFormula(formula: String): Expression? {
            val stream = Input.fromString(formula + "\n")
            return ScriptParser.parse(stream)?.interpreter?.getExpression()
        }

        @JvmStatic
        fun parseDecimal(expr: String): BigDecimal {
            return try {
                BigDecimal(expr)
            } catch (e: NumberFormatException) {
                val parseDouble = expr.toDouble()
                BigDecimal(parseDouble, MathContext.DECIMAL64)
            }
        }

        @JvmStatic
        fun parseLong(expr: String, radix: Int = getDefaultRadix()): Long {
            return try {
                java.lang.Long.parseLong(expr, radix)
            } catch (e: NumberFormatException) {
                if (radix == 10) throw e
                val integer = BigInteger(expr, radix)
                println("parseInteger: $integer")
                integer.toLong()
            }
        }

        /**
         * Changes the radix for every interpreter at once, including the hex mode seen by
         * isHexMode, parseNumber and createVariableExpression.
         */
        fun setRadix(value: Int) {
            Interpreter.radix = value
        }

        /**
         * The steps run in this order: reset the script interpreter with the caller's variables,
         * parse, reinitialize, then evaluate into a fresh Value. If parsing gives no expression,
         * the raw content of the untouched Value is returned.
         */
        fun evaluate(interp: ScriptInterpreter, formula: String, variables: HashMap<String, Any?>): Any? {
            interp.reset(variables)
            val value = Value()
            val expr = parseFormula(formula)
            interp.reinitialize()
            return (expr?.evaluate(interp, value) ?: value).getRaw()
        }
    }

    init {
        cur.set(this)
    }

    /**
     * A single ThisExpression that is reused for as long as currentClass stays the same.
     */
    private var cachedOwner: Expression.ThisExpression? = null
    /**
     * Set when a function or property names an explicit receiver type. endFunction then switches
     * currentClass back to the global class.
     */
    private var inExtension = false
    /**
     * ORed into declareVariable's flags and cleared again after each declaration.
     */
    private var modifiers = 0
    private var loopDepth = 0
    /**
     * The Block that receives statements. It is the top Conditional's block, or null when
     * blockStack is empty. While it is null, declareVariableEntry makes class properties and
     * addStatement drops statements.
     */
    private var currentBlock: Block? = null
    private var currentFunction: ScriptFunction? = null
    /**
     * popPendingBlock removes this block only while it is still the current block.
     */
    private var pendingBlock: Block? = null
    /**
     * Grows with each appendExpression as a left-nested ExpressionList; getExpression returns the
     * whole chain.
     */
    private var expressionChain: Expression.ExpressionList? = null
    var currentClass: MetaClass = globalScope
        private set
    /**
     * pushBlock and popBlock keep currentBlock in step with the top of this stack.
     */
    private val blockStack = Stack<Conditional>()
    private var varScope = LocalScope()
    private val localVars = HashMap<String, StackVariable>()
    private var escapeChar = '\\'

    fun isHexMode(): Boolean = radix == 16

    fun switchClass(cls: MetaClass?) {
        currentClass = cls ?: globalScope
    }

    fun getModifiers(): Int = modifiers

    fun setLoopDepth(depth: Int) {
        loopDepth = depth
    }

    fun getExpression(): Expression? = expressionChain

    /**
     * A new ThisExpression is built only when the cached one's type differs from currentClass, for
     * example after switchClass.
     */
    fun ownerExpression(): Expression {
        val cls = currentClass
        var owner = cachedOwner
        if (owner == null || owner.getType() != cls) {
            owner = Expression.ThisExpression(cls)
            cachedOwner = owner
        }
        return owner
    }

    /**
     * With no receiver, the property is looked up on currentClass and accessed without a receiver.
     * With a receiver, the lookup uses the receiver's type. If value 32 is set in that type's
     * getPropIndex for the property, the access is built only when the type is currentClass, and
     * then without the receiver; from any other class the result is null.
     */
    fun findPropertyAccess(expr: Expression?, name: String): Expression.AssignableExpression? {
        if (expr == null) {
            val prop = findProperty(null, name)
            if (prop != null) {
                val access = Expression.PropertyAccess(null, prop)
                Logger2.enter("createPropertyAccess")
                Logger2.arg(expr)
                Logger2.arg(name)
                Logger2.log(access)
                Logger2.exit()
                return access
            }
        } else {
            val type = expr.getType()
            val prop = findProperty(type, name)
            if (prop != null) {
                val access: Expression.PropertyAccess?
                if ((type.getPropIndex(prop) and 32) != 0) {
                    access = if (type == currentClass) Expression.PropertyAccess(null, prop)
                             else null
                } else {
                    access = Expression.PropertyAccess(expr, prop)
                }
                if (access != null) {
                    Logger2.enter("createPropertyAccess")
                    Logger2.arg(expr)
                    Logger2.arg(name)
                    Logger2.log(access)
                    Logger2.exit()
                    return access
                }
            }
        }
        return null
    }

    /**
     * A trace wrapper around resolveVariable; it returns null when the name resolves to nothing.
     */
    fun createVariableAccess(varName: String): Expression.AssignableExpression? {
        Logger2.enter("createVariableAccess($varName)")
        val access = resolveVariable(varName)
        Logger2.log(access)
        Logger2.exit()
        return access
    }

    /**
     * Classes are scanned in the order allClasses gives, and the first class that has the name
     * wins. A null or empty name gives null.
     */
    fun findGlobalProperty(name: String?): Expression.PropertyAccess? {
        if (name != null && name.length != 0) {
            for (cls in ScriptClass.allClasses()) {
                val prop = cls.findProperty(name)
                // Read and written on the class that holds it, as there is no instance to use.
                if (prop != null) return Expression.PropertyAccess(Value(cls), prop)
            }
        }
        return null
    }

    /**
     * Requires a when statement on top of blockStack. An empty stack throws before the type check.
     * The statement stays on the stack.
     */
    fun endWhenBranch() {
        val top = blockStack.last()
        val whenBlock = top as? Statement.WhenStatement ?: throw RuntimeException("No matching When block for branch")
        whenBlock.addBlock()
    }

    /**
     * Closes the trace that beginScriptClass opened and returns currentClass to the global class.
     */
    fun endClass() {
        Logger2.exit()
        val cls = currentClass
        val prefix = cls.getPackagePrefix()
        if (prefix != null && !prefix.isBlank()) {
            cls.getPackagePrefix()
        }
        currentClass = globalScope
    }

    /**
     * Pops with closeScope true, which is the only way past a Function on top of the stack. This
     * also unwinds the variable numbering that beginFunction or beginScriptProperty opened. It
     * returns the popped construct, which declareVariableList expects to be a ScriptPropertyParser
     * when it closes an accessor.
     */
    fun endFunction(): Conditional? {
        Logger2.enter("endFunction")
        setLoopDepth(0)
        localVars.clear()
        val fn = currentFunction
        Logger2.arg(fn?.getFunctionName())
        val block = popBlock(true, true)
        currentFunction = null
        Logger2.exit()
        if (inExtension) currentClass = globalScope
        inExtension = false
        return block
    }

    /**
     * Must follow beginFunction, because it registers currentFunction. A ScriptClass registers it
     * as a function, a builtin class adds it as a method, and any other class hands it to the
     * global class.
     */
    fun endFunctionSig() {
        Logger2.enter("endFunctionSig")
        val fn = currentFunction
        val cls = currentClass
        when (cls) {
            is ScriptClass -> cls.registerFunction(fn, false)
            is MetaClass.BuiltinClass -> cls.addMethod(fn)
            else -> globalScope.registerFunction(fn, false)
        }
        Logger2.exit()
    }

    /**
     * != and !== build not-equal and == and === build equal; any other op yields the constant
     * true.
     */
    fun createEquality(lftOp: Expression, op: Int, rtOp: Expression): Expression {
        return when (op) {
            ScriptLexer.EXCL_EQEQ, ScriptLexer.EXCL_EQ -> Expression.NotEqual(lftOp, rtOp)
            ScriptLexer.EQEQEQ, ScriptLexer.EQEQ -> Expression.Equal(lftOp, rtOp)
            else -> trueExpr
        }
    }

    /**
     * When none of the low four flag bits (mask 15) is set, 8 is added: flags 0 become 8, 16
     * become 24, and 2 stay 2. A leftover numbering is cleared and a new one starts at slot 0. A
     * receiver type makes the function an extension and switches currentClass to that type. The
     * return type starts as NOTHING until setReturnType runs. The block is pushed unscoped because
     * the scope is already open.
     */
    fun beginFunction(fnName: String, modifiersNode: ParseTree.Modifiers?, typeNode: ParseTree.TypeRef?) {
        var flags = modifiersNode?.flags ?: 0
        var owner = typeNode?.type
        Logger2.enter("Function")
        Logger2.arg(owner?.getName())
        Logger2.arg(fnName)
        Logger2.argInt(flags)
        if ((flags and 15) == 0) flags = flags or 8
        if (varScope.getSize() != 0L) varScope.reset()
        varScope.pushScope(true)
        if (owner == null) owner = currentClass else { switchClass(owner); inExtension = true }
        val fn = ScriptFunction.create(fnName, flags, MetaClass.NOTHING, owner.getName())
        currentFunction = fn
        pushBlock(fn, false)
        Logger2.exit()
    }

    /**
     * Resolution runs in this order: a string-constant callee by its text; then a bare name; then
     * a method or Unit-typed property on the receiver's type; then a Unit-typed receiver as a
     * lambda. For a binary expression whose right operand is a string constant, a call found by
     * that text replaces the right operand, and the whole binary expression is returned. If
     * nothing resolves, an exception is thrown.
     */
    fun functionCall(ctx: CallContext, expr: Expression?, name: StringBuffer?, args: List<Expression>): Expression {
        Logger2.trace("functionCall($expr, $name, $args)")
        var call: Expression.ArgumentsExpression? = null
        if (expr is Expression.StringConstant) call = findFunctionByName(expr.value, args)
        if (call == null && expr == null && name != null) call = findFunctionByName(name.toString(), args)
        if (call == null) call = findFunction(expr, name, args)
        if (call == null && expr?.getType() == MetaClass.UNIT) call = Expression.LambdaCall(expr)
        if (expr is Expression.BinaryExpression) {
            val right = expr.right
            if (right is Expression.StringConstant) {
                call = findFunctionByName(right.value, args)
                if (call != null) { expr.right = call; return expr }
            }
        }
        if (call == null && expr is Expression.NamedConstant) call = findFunctionByName(expr.constant.name, args)
        if (call == null) {
            println("\nTODO: function call on $expr $name")
            throw RuntimeException("unknown function")
        }
        return call
    }

    /**
     * Only upper-case letters are accepted, so createVariableExpression upper-cases a name before
     * it tests it.
     */
    fun isHexChar(c: Char): Boolean {
        if (c in 'A'..'F') return true
        return Character.isDigit(c)
    }

    /**
     * Every character must pass isHexChar; an empty string passes.
     */
    fun isHexString(value: String): Boolean {
        for (index in value.indices) {
            if (!isHexChar(value[index])) return false
        }
        return true
    }

    /**
     * A null class means the lookup uses currentClass.
     */
    fun findProperty(cls: MetaClass?, name: String): Property? {
        return (cls ?: currentClass).findProperty(name)
    }

    /**
     * Searches the local variables newest-first and without regard to case, through
     * LocalScope.findEntry.
     */
    fun findStackVariable(name: String?): StackVariable? {
        if (name == null || name.length == 0) { Logger2.exit(); return null }
        val variable = varScope.findVariable(name)
        if (variable != null) {
            Logger2.enter("LookupStackVariable")
            Logger2.arg(name)
            Logger2.log(variable)
            Logger2.exit()
        }
        return variable
    }

    /**
     * When no property matches, the name is appended to the buffer and null is returned. This
     * leaves the name for functionCall, whose name parameter is such a buffer.
     */
    fun memberAccess(expr: Expression?, buffer: StringBuffer?, name: String?): Expression? {
        Logger2.trace("memberAccess($expr, $name)")
        if (name != null) {
            Logger2.trace("memberAccess($expr, $name)")
            val access = findPropertyAccess(expr, name)
            if (access != null) return access
            Logger2.log("prop $name not found on $expr")
        }
        if (name != null && buffer != null) buffer.append(name)
        return null
    }

    /**
     * An operator that is not *, / or % gives the default expression from TYPE_RULES.
     */
    fun createMultiplicative(lftOp: Expression, op: Int, rtOp: Expression): Expression {
        return when (op) {
            ScriptLexer.MULT -> Expression.Multiply(lftOp, rtOp)
            ScriptLexer.MOD -> Expression.Modulo(lftOp, rtOp)
            ScriptLexer.DIV -> Expression.Divide(lftOp, rtOp)
            else -> Expression.TYPE_RULES.defaultExpression()
        }
    }

    /**
     * In hex mode the text is read in base 16 as a HexConstant; otherwise it is read in the
     * default radix, so "12" gives 10 when the radix is 8. Any failure, such as "1.5", falls back
     * to a decimal FloatConstant.
     */
    fun parseNumber(expr: String): Expression {
        return try {
            if (isHexMode()) {
                Expression.HexConstant(parseLong(expr, 16))
            } else {
                Expression.IntegerConstant(parseLong(expr))
            }
        } catch (e: Exception) {
            Expression.FloatConstant(parseDecimal(expr))
        }
    }

    /**
     * With closeScope false, a Function on top is left in place and null is returned, so ordinary
     * block ends cannot close a function. Otherwise the pending block is popped first, then the
     * top. currentBlock moves to the new top's block, and the variable numbering is unwound only
     * when closeScope is true.
     */
    fun popBlock(popPending: Boolean = true, closeScope: Boolean = false): Conditional? {
        Logger2.enter("popBlock")
        if (!closeScope && blockStack.last() is Function) {
            Logger2.exit()
            return null
        }
        if (popPending) popPendingBlock()
        val block: Conditional? = if (blockStack.isEmpty()) null else blockStack.pop()
        Logger2.arg(block)
        currentBlock = null
        if (blockStack.size > 0) {
            val top: Conditional? = blockStack.last()
            if (top != null) currentBlock = top.getBlock()
        }
        varScope.popScope(closeScope)
        Logger2.exit()
        return block
    }

    /**
     * Returns null when the popped construct is not a Statement.
     */
    fun popStatement(): Statement? {
        val block = popBlock(true, false)
        return (block as? Statement)
    }

    /**
     * Accepted only for an assignable operand whose type reports nullable. Each argument becomes
     * an index, in order.
     */
    fun createArrayAccess(expr: Expression?, args: List<Expression>): Expression.ArrayAccess {
        Logger2.trace("ArrayAccess($expr, $args)", 4)
        if (expr is Expression.AssignableExpression) {
            if (expr.getType().isNullable()) {
                val access = Expression.ArrayAccess(expr, null)
                for (index in args) access.addIndex(index)
                return access
            }
        }
        throw RuntimeException("Not a valid array")
    }

    /**
     * Returns null when the popped construct is not an Expression.
     */
    fun popExpression(): Expression? {
        val block = popBlock(true, false)
        return (block as? Expression)
    }

    /**
     * The right-hand side is checked first. The operator code is passed unchanged into the
     * statement.
     */
    fun createAssignment(target: Expression?, value: Expression?, op: Int): Statement {
        if (value == null) throw RuntimeException("Invalid expression on rhs of assignment")
        if (target !is Expression.AssignableExpression) throw RuntimeException("Invalid expression on lhs of assignment")
        return Statement.AssignmentStatement(target, value, op)
    }

    /**
     * Passes popPending false so that popBlock does not call back into this method.
     */
    fun popPendingBlock(): Conditional? {
        val pending = pendingBlock
        if (pending != null && pending == currentBlock) {
            pendingBlock = null
            return popBlock(false)
        }
        return null
    }

    /**
     * Closes any open class first. A class that already exists under the name is reused; otherwise
     * a new ScriptClass is created.
     */
    fun beginScriptClass(name: String) {
        endClass()
        Logger2.enter("ScriptClass($name)")
        val cls = MetaClass.forName(name)
        switchClass(cls ?: ScriptClass.create(name, null))
    }

    /**
     * -- decrements and every other op increments, with the flag applyPrefix passes as true
     * set to false.
     */
    fun createPostfix(expr: Expression, op: Int): Expression {
        // An operand that is not assignable fails here with a ClassCastException.
        val target = expr as Expression.AssignableExpression
        return if (op == ScriptLexer.DECR) Expression.Decrement(target, false) else Expression.Increment(target, false)
    }

    /**
     * The else branch has no condition, so it is added as null. The if is pushed again so that
     * following statements land in that branch.
     */
    fun applyElse(expr: Expression?) {
        Logger2.enter("Else")
        val ifExpr = expr as? Expression.IfExpression ?: throw RuntimeException("No matching if for else")
        ifExpr.addBranch(null)
        pushBlock(ifExpr)
        Logger2.exit()
    }

    /**
     * Only a ScriptClass can take a declared property; for any other current class, nothing is
     * declared and the result is null.
     */
    fun declareProperty(name: String, type: MetaClass?, flags: Int, initValue: Expression?): Property? {
        Logger2.enter("Property($name, ${type?.getName()}, $initValue)")
        val cls = currentClass
        val prop = if (cls is ScriptClass) cls.defineProperty(name, flags, type, initValue) else null
        Logger2.exit()
        return prop
    }

    fun createExpressionStatement(expr: Expression?): Statement {
        return Statement.ExpressionStatement(expr)
    }

    /**
     * Opens the property's getter as the function that receives statements.
     */
    fun beginPropertyFunction(type: MetaClass?, varDef: VariableDef?) {
        Logger2.enter("PropertyFunction($type, $varDef)")
        if (varDef == null) throw RuntimeException("no property name given")
        beginScriptProperty(type, varDef, false)
        Logger2.exit()
    }

    /**
     * Without a declared variable the loop variable is named "forVar". It is added to the current
     * numbering with flag 4096 before the loop is pushed.
     */
    fun beginForLoop(forVar: ParseTree.ForVar?, varList: ParseTree.VarList?, expr: Expression?) {
        if (expr == null) throw RuntimeException("invalid collection or range")
        val scope = varScope
        val varDef = forVar?.variable
        val name = varDef?.name ?: "forVar"
        val type = varDef?.declaredType
        val init = varDef?.initValue
        val variable = scope.addVariable(name, type, 4096, init)
        pushBlock(Statement.ForStatement(Expression.StackVarAccess(variable), expr))
    }

    /**
     * After the setter is opened, its parameter is declared as a stack variable of the property's
     * type and recorded as a declaration of the setter function.
     */
    fun beginPropertySetter(type: MetaClass?, varDef: VariableDef?, varName: String) {
        Logger2.enter("PropertyFunctionSetter($varName)")
        if (varDef == null) throw RuntimeException("no property name given")
        val propertyParser = beginScriptProperty(type, varDef, true)
        propertyParser.parsing.addDeclaration(declareStackVariable(varName, propertyParser.type, null))
        Logger2.exit()
    }

    fun beginIf(condition: Expression) {
        Logger2.enter("If")
        pushBlock(Expression.IfExpression(condition))
        Logger2.exit()
    }

    /**
     * A scoped push calls pushScope without preserve, which leaves the variable numbering as it
     * is.
     */
    fun pushBlock(block: Conditional, scoped: Boolean = true) {
        Logger2.enter("pushBlock")
        Logger2.arg(block)
        blockStack.push(block)
        currentBlock = block.getBlock()
        if (scoped) varScope.pushScope()
        Logger2.exit()
    }

    fun createPropertyRef(expr: Expression?): Expression.LambdaCall? {
        return if (expr != null) Expression.LambdaCall(expr) else null
    }

    fun createReturnStatement(expr: Expression?): Statement {
        return Statement.ReturnStatement(expr)
    }

    fun resetModifiers() {
        modifiers = 0
    }

    fun beginWhen(condition: ParseTree.ConditionNode?) {
        pushBlock(Statement.WhenStatement(condition?.expr))
    }

    /**
     * A declaration without a type makes the return type ANY. With no open function or no
     * declaration, the return type stays as it was, NOTHING after beginFunction.
     */
    fun setReturnType(typeDecl: ParseTree.TypeDecl?) {
        Logger2.enter("setReturnType")
        Logger2.arg(typeDecl?.type)
        val fn = currentFunction
        if (fn != null && typeDecl != null) {
            val type = typeDecl.type
            fn.returnType = type ?: MetaClass.ANY
        }
        Logger2.exit()
    }

    /**
     * A loop started with a null condition can get its condition later from applyDoWhileCondition.
     */
    fun beginWhileLoop(expr: Expression?, testFirst: Boolean) {
        pushBlock(Statement.WhileStatement(expr, testFirst))
    }

    /**
     * Sets the condition on an existing while statement and returns that same statement.
     */
    fun applyDoWhileCondition(statement: Statement?, condition: Expression): Statement {
        val loop = statement as? Statement.WhileStatement ?: throw RuntimeException("No matching if for else")
        loop.condition = condition
        return loop
    }

    /**
     * After a, b and c the chain is List(List(List(null, a), b), c).
     */
    fun appendExpression(expr: Expression?) {
        expressionChain = Expression.ExpressionList(expressionChain, expr)
    }

    /**
     * Only the else branch may come without an expression. The when statement is popped, extended and pushed
     * again, so it stays on top.
     */
    fun addWhenCase(op: Int, expr: Expression?) {
        if (expr == null && op != ProgramParser.WHEN_ELSE) throw RuntimeException("Invalid expression for Case")
        val popped = popExpression()
        val whenBlock = popped as? Statement.WhenStatement ?: throw RuntimeException("No matching When block for branch")
        whenBlock.addCondition(op, expr)
        pushBlock(whenBlock)
    }

    /**
     * Minus, not, and prefix increment and decrement are built, with the flag that createPostfix
     * passes as false set to true here. A null node or any other token returns the operand
     * unchanged.
     */
    fun applyPrefix(node: ParseTree.PrefixOp?, expr: Expression): Expression {
        var result = expr
        if (node != null) {
            val tokenType = node.op.getType()
            when (tokenType) {
                ScriptLexer.SUB -> result = Expression.UnaryMinus(expr)
                ScriptLexer.EXCL -> result = Expression.Not(expr)
                ScriptLexer.INCR -> result = Expression.Increment(expr, true)
                ScriptLexer.DECR -> result = Expression.Decrement(expr, true)
            }
        }
        return result
    }

    /**
     * The type is wrapped in a Value and stored as the branch condition.
     */
    fun addWhenTypeCase(op: Int, type: MetaClass) {
        val popped = popExpression()
        val whenBlock = popped as? Statement.WhenStatement ?: throw RuntimeException("No matching When block for branch")
        whenBlock.addCondition(op, Value(type))
        pushBlock(whenBlock)
    }

    /**
     * The variables come from varList if it is given, else from the single for variable, else from
     * a VariableDef with an empty name and no type. Of each block and body pair, the first
     * non-null one is used.
     */
    fun declareVariables(
        forVar: ParseTree.ForVar?,
        varList: ParseTree.VarList?,
        modifiersNode: ParseTree.Modifiers?,
        initializer: ParseTree.ConditionNode?,
        block1: ParseTree.BlockNode?,
        block2: ParseTree.BlockNode?,
        body1: ParseTree.BodyNode?,
        body2: ParseTree.BodyNode?
    ) {
        val vars: List<VariableDef> = varList?.vars ?: listOf(forVar?.variable ?: VariableDef("", null))
        declareVariableList(vars, modifiersNode?.flags ?: 0, initializer?.expr, block1 ?: block2, body1 ?: body2)
    }

    /**
     * Unlike declareVariable, this does not record the variable as a declaration of the current
     * function.
     */
    fun declareStackVariable(name: String, type: MetaClass?, initValue: Expression?): StackVariable {
        return varScope.addVariable(name, type, 4096, initValue)
    }

    /**
     * Without a declared type, the type is taken from the initializer. Inside a block the variable
     * becomes a stack variable that is added as a statement; outside any block it becomes a
     * property of the current class.
     */
    fun declareVariableEntry(varName: String, type: MetaClass?, initValue: Expression?, flags: Int) {
        Logger2.enter(varName)
        var varType = type
        if (varType == null) varType = initValue?.getType()
        if (currentBlock != null) {
            addStatement(varScope.addVariable(varName, varType, flags, initValue))
        } else {
            declareProperty(varName, varType, flags, initValue)
        }
        Logger2.exit()
    }

    /**
     * Statements are dropped when there is no current block; bit 4 of the nesting level throws an
     * AssertionError.
     */
    fun addStatement(statement: Statement?) {
        if (statement != null) {
            val block = currentBlock
            if (block != null) {
                block.addStatement(statement)
                if ((statement.nestingLevel and 4) != 0) {
                    throw AssertionError(statement)
                }
            }
        }
    }

    /**
     * Without a getter or setter, each variable is declared, and a shared initializer overrides
     * each variable's own. With one, this closes the accessor that beginPropertyFunction or
     * beginPropertySetter opened; the popped construct must be a ScriptPropertyParser.
     */
    fun declareVariableList(vars: List<VariableDef>, flags: Int, initValue: Expression?, block: ParseTree.BlockNode?, body: ParseTree.BodyNode?) {
        if (block == null && body == null) {
            for (varDef in vars) declareVariableEntry(varDef.name, varDef.declaredType, initValue ?: varDef.initValue, flags)
        } else {
            val ended = endFunction()
            if (ended !is ScriptPropertyParser) throw RuntimeException("Unknown getter/setter $ended")
        }
    }

    /**
     * An operator other than + or - gives the default expression from TYPE_RULES.
     */
    fun createAdditive(lftOp: Expression, op: Int, rtOp: Expression): Expression {
        Logger2.trace("additive($lftOp, $op, $rtOp)")
        return when (op) {
            ScriptLexer.SUB -> Expression.Minus(lftOp, rtOp)
            ScriptLexer.ADD -> Expression.Plus(lftOp, rtOp)
            else -> Expression.TYPE_RULES.defaultExpression()
        }
    }

    /**
     * pi and e match in any case and win over a variable of that name, but in hex mode "E" is the
     * digit 14. In hex mode a name made only of hex digits becomes a number, e.g. "ff"
     * becomes 255. A name that resolves to nothing becomes a StringConstant, which functionCall
     * can later resolve as a function name.
     */
    fun createVariableExpression(name: String?): Expression? {
        if (name == null) return null
        Logger2.trace("VariableExpression($name)", 3)
        if (name.equals("pi", ignoreCase = true)) return piExpr
        if (name.equals("e", ignoreCase = true) && radix != 16) return eExpr
        if (radix == 16) {
            val upper = name.uppercase()
            // The radix is 16 here, so parseLong reads the name in base 16.
            if (isHexString(upper)) return Expression.HexConstant(parseLong(name))
        }
        val access = createVariableAccess(name)
        if (access != null) {
            Logger2.trace("VariableExpression($name) = $access", 3)
            return access
        }
        return Expression.StringConstant(name)
    }

    /**
     * <, >, >= and <= build ordering comparisons; any other op yields the constant true.
     */
    fun createRelational(lftOp: Expression, op: Int, rtOp: Expression): Expression {
        return when (op) {
            ScriptLexer.GE -> Expression.GreaterThanEqual(lftOp, rtOp)
            ScriptLexer.RANGLE -> Expression.GreaterThan(lftOp, rtOp)
            ScriptLexer.LANGLE -> Expression.LessThan(lftOp, rtOp)
            ScriptLexer.LE -> Expression.LessThanEqual(lftOp, rtOp)
            else -> trueExpr
        }
    }

    /**
     * Resolves only with a receiver, because a null expression has no type to search. A method on
     * the receiver's type wins; otherwise a Unit-typed property of that name is wrapped as a
     * lambda call. The arguments are appended in order.
     */
    fun findFunction(expr: Expression?, buffer: StringBuffer?, list: List<Expression>): Expression.ArgumentsExpression? {
        val type = expr?.getType()
        val name = buffer?.toString() ?: ""
        val method = type?.findMethod(name, null, null, false)
        var call: Expression.ArgumentsExpression? = if (method != null) FunctionCallExpr(expr, method) else null
        if (call == null) {
            val prop = type?.findProperty(name)
            if (prop?.getType() == MetaClass.UNIT) call = createPropertyRef(findPropertyAccess(expr, name))
        }
        if (call != null) {
            Logger2.trace("functionCall($name) $method on $expr", 3)
            call.getArguments().addAll(list)
        }
        return call
    }

    /**
     * Lookup order: the function registry, then a dynamic function by path, then a class of that
     * name as a constructor. After that come a method of currentClass called without a receiver, a
     * global method called on rootAccess, and finally a Unit-typed variable called as a lambda.
     * The arguments are appended in order.
     */
    fun findFunctionByName(name: String, list: List<Expression>): Expression.ArgumentsExpression? {
        var function: Function? = FunctionRegistry.INSTANCE.find(name)
        if (function == null) function = DynamicFunction.FACTORY.createFromPath(name)
        if (function == null) {
            val cls = MetaClass.forName(name)
            if (cls != null) function = ScriptClass.ScriptInstantiation(cls)
        }
        val call: Expression.ArgumentsExpression? = when {
            function != null -> Expression.FunctionCall(function)
            else -> {
                function = currentClass.findMethod(name, null, null, false)
                val inner = if (function != null) FunctionCallExpr(null, function) else null
                if (function != null) inner else {
                    function = globalScope.findMethod(name, null, null, false)
                    if (function != null) FunctionCallExpr(rootAccess, function) else {
                        val expr = createVariableAccess(name)
                        if (expr?.getType() == MetaClass.UNIT) Expression.LambdaCall(expr) else inner
                    }
                }
            }
        }
        if (call != null) {
            Logger2.trace("FunctionCall($name) $function", 3)
            call.getArguments().addAll(list)
        }
        return call
    }

    /**
     * An empty name gives null. A local variable shadows a property of the same name: "x" declared
     * both locally and globally resolves to the stack variable.
     */
    fun resolveVariable(varName: String, includeMembers: Boolean = true, includeGlobals: Boolean = true): Expression.AssignableExpression? {
        if (varName.length == 0) return null
        val variable = findStackVariable(varName)
        if (variable != null) return Expression.StackVarAccess(variable)
        val local = findPropertyAccess(null, varName)
        if (local != null) return local
        val global = findPropertyAccess(rootAccess, varName)
        if (global != null) return global
        val other = findGlobalProperty(varName)
        if (other != null) return other
        return null
    }

    /**
     * A receiver type turns the property into an extension on that type. If an accessor parser is
     * already on top, it is popped and reused, so the getter and setter share one property.
     * Otherwise a new parser registers the property on its owner. A fresh numbering is opened, the
     * chosen accessor becomes currentFunction, and the parser is pushed unscoped.
     */
    fun beginScriptProperty(type: MetaClass?, varDef: VariableDef, isSetter: Boolean): ScriptPropertyParser {
        val owner: MetaClass
        if (type == null) {
            owner = currentClass
        } else {
            Logger2.log("extension on ${type.getName()}")
            switchClass(type)
            inExtension = true
            owner = type
        }
        val propertyParser: ScriptPropertyParser
        if (blockStack.isNotEmpty() && blockStack.last() is ScriptPropertyParser) {
            val popped = popBlock(true, true)
            propertyParser = popped as ScriptPropertyParser
        } else {
            val declaredType = varDef.declaredType
            propertyParser = ScriptPropertyParser(varDef.name, 0, declaredType ?: MetaClass.ANY, owner)
        }
        varScope.pushScope(true)
        if (isSetter) propertyParser.enterSetter() else propertyParser.enterGetter()
        currentFunction = propertyParser.parsing
        pushBlock(propertyParser, false)
        return propertyParser
    }

    /**
     * One pair of surrounding double quotes is removed, so "\"hi\"" gives hi; escapes are left as
     * they are, and unquoted text passes through.
     */
    fun createStringLiteral(str: String): Expression {
        val last = str.length - 1
        if (str[0] == '"' && str[last] == '"') {
            val inner = str.substring(1, last)
            return Expression.StringConstant(inner)
        }
        return Expression.StringConstant(str)
    }

    /**
     * A variable is created only inside a function, with the pending modifiers and 4096. The
     * modifiers are cleared even when nothing is declared, and outside a function the result is
     * null.
     */
    fun declareVariable(name: String, type: MetaClass?, initValue: Expression?): StackVariable? {
        val flags = getModifiers() or 4096
        var variable: StackVariable? = null
        val fn = currentFunction
        if (fn != null) {
            val created = varScope.addVariable(name, type, flags, initValue)
            variable = created
            fn.addDeclaration(created)
        }
        resetModifiers()
        return variable
    }

    /**
     * One named variable and the slot number it received.
     */
    class ScopeEntry {
        var name: String? = null
        var variable: StackVariable? = null
        var offset: Int = 0
    }

    /**
     * A stack of entries in which null markers begin each function-level numbering, plus the next
     * slot number to hand out.
     */
    class LocalScope {
        private val entries = Stack<ScopeEntry?>()
        private var offset = 0

        /**
         * The number of slots handed out since the last reset or marker, as popScope restores it.
         */
        fun getSize(): Long = offset.toLong()

        /**
         * Flag 128 requires an initializer and is stripped before the flags are stored: flags 4224
         * with an initializer are stored as 4096, and without one the call throws. The variable
         * takes the current offset as its slot.
         */
        fun addVariable(name: String, type: MetaClass?, flags: Int, initValue: Expression?): StackVariable {
            Logger2.enter("StackVarOffset.addVariable")
            Logger2.arg(name)
            Logger2.arg(type)
            Logger2.argInt(flags)
            if (initValue == null && (flags and 128) != 0) throw RuntimeException("required value not supplied")
            val storedFlags = if ((flags and 128) != 0) flags and 128.inv() else flags
            val variable = StackVariable(name, type, offset, storedFlags, initValue)
            addVariableDecl(name, variable)
            Logger2.exit()
            return variable
        }

        /**
         * Each declaration takes the next slot. A duplicate name adds a second entry, which
         * shadows the first.
         */
        fun addVariableDecl(name: String, decl: StackVariable) {
            Logger2.enter("StackVarOffset.addVariableDecl")
            Logger2.arg(name)
            val entry = ScopeEntry()
            entry.name = name
            entry.offset = decl.getOffset()
            entry.variable = decl
            entries.add(entry)
            offset++
            Logger2.exit()
        }

        /**
         * Searches from the newest entry back to the oldest, skipping markers rather than stopping
         * at them, so outer numberings are searched too. Names match without regard to case:
         * "Count" finds "count".
         */
        fun findEntry(name: String): ScopeEntry? {
            for (index in entries.size - 1 downTo 0) {
                val entry = entries[index]
                if (entry != null) {
                    val entryName = entry.name!!
                    if (entryName.compareTo(name, ignoreCase = true) == 0) {
                        Logger2.enterLevel("StackVarOffset.lookupVariable", 5)
                        Logger2.arg(name)
                        Logger2.log(entry)
                        Logger2.exit()
                        return entry
                    }
                }
            }
            return null
        }

        fun findVariable(name: String): StackVariable? {
            val entry = findEntry(name)
            if (entry != null) {
                Logger2.enterLevel("StackVarOffset.lookupVariableDecl", 5)
                Logger2.arg(name)
                Logger2.log(entry)
                Logger2.exit()
            }
            return entry?.variable
        }

        /**
         * With preserve true, entries are popped up to and including the latest marker, which must
         * exist. The offset ends at the slot of the oldest entry popped: slots 0, 1 and 2 leave it
         * at 0. With no entries above the marker, the offset keeps its value. With preserve false
         * nothing changes.
         */
        fun popScope(preserve: Boolean) {
            Logger2.enter("StackVarOffset.popBlock")
            Logger2.arg("current offset: ${offset}")
            if (preserve) {
                var entry: ScopeEntry? = entries.pop()
                while (entry != null) {
                    offset = entry.offset
                    entry = entries.pop()
                }
            }
            Logger2.exit()
        }

        /**
         * Only preserve true has any effect: it adds a marker and restarts slot numbering at 0, so
         * each function numbers its variables from 0.
         */
        fun pushScope(preserve: Boolean = false) {
            Logger2.enter("StackVarOffset.pushBlock")
            Logger2.argBoolean(preserve)
            Logger2.arg("current offset: ${offset}")
            if (preserve) entries.add(null)
            if (preserve) offset = 0
            Logger2.exit()
        }

        fun declareVariable(name: String, type: MetaClass?, initValue: Expression?) = addVariable(name, type, 4096, initValue)

        /**
         * Drops all entries and markers, not just those of the innermost numbering.
         */
        fun reset() {
            entries.clear()
            offset = 0
        }
    }

    /**
     * Carries a declaration's name, type and initializer as an Expression. It evaluates to the
     * Value passed in, writes nothing, and reports type ANY. initValue is set after construction.
     */
    class VariableDef(
        val name: String,
        typeDecl: ParseTree.TypeDecl?
    ) : Expression {
        var declaredType: MetaClass? = typeDecl?.type
        var initValue: Expression? = null

        override fun evaluate(interp: ScriptInterpreter, value: Value): Value {
            return value
        }

        override fun accept(out: AbstractCodeWriter) {}

        override fun getType(): MetaClass = MetaClass.ANY

        override fun toString(): String {
            return "Variable(name='$name', type=${declaredType?.getName()}, initVal=$initValue)"
        }
    }

    /**
     * Wraps one NativeProperty so that its accessor bodies can sit on the block stack.
     * Construction adds the property to cls only when cls is a builtin class or a ScriptClass.
     * getBlock follows parsing, so the accessor must be chosen before pushBlock, as
     * beginScriptProperty does.
     */
    class ScriptPropertyParser(
        val name: String,
        val flags: Int,
        val type: MetaClass,
        cls: MetaClass
    ) : Conditional {
        var parsing: ScriptFunction
        private val property: NativeProperty

        init {
            val nativeProperty = NativeProperty(name, flags, type, cls.getName())
            property = nativeProperty
            parsing = nativeProperty.getterFunction()
            Logger2.enter("ScriptFunctionProperty($name, ${type.getName()}) on $cls")
            when (cls) {
                is MetaClass.BuiltinClass -> cls.addProperty(nativeProperty)
                is ScriptClass -> cls.addProperty(nativeProperty)
            }
            Logger2.exit()
        }

        /**
         * Later statements go into the setter's block.
         */
        fun enterSetter() {
            parsing = property.setterFunction()
        }

        /**
         * Later statements go into the getter's block.
         */
        fun enterGetter() {
            parsing = property.getterFunction()
        }

        override fun getBlock(): Block {
            return parsing.getBlock()
        }

        override fun toString(): String {
            return "ScriptFunctionPropertyParser(name='$name', parsing=$parsing)"
        }
    }
}
