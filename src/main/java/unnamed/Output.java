package unnamed;

import java.io.PrintWriter;
import unnamed.Expression.*;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 Generic language code generator

 This abstract generator class can be used to output code
 from any of the supported languages. Specific generators
 are provided for each output language.
 */
public abstract class Output
{
    /** Helpers for type ids and string constants. */
    public static final TypeUtil typeUtil = new TypeUtil();

    /** Nesting depth of the binary expressions being written. */
    public int parenDepth;

    /** This variable is dependent on dialect, set to "(expr)" or "( expr )" */
    public int parenStyle;

    /** Where we should output the code. */
    public PrintWriter out;

    /** Current indentation level. */
    public int indentLevel;

    /** We should or not terminate with a ';'. */
    public boolean needsTerminator;

    /** We show or not line number before each statement. */
    public boolean showLineNumbers;

    /** Code of the target language. */
    public int language;

    /** We should terminate the statement with the terminator keyword. */
    public boolean semicolons;

    /** This class is used to store information about the  loop statement. */
    public static final class LoopLabel {
        /** True if continue statement is used. */
        public boolean continueUsed;

        /** True if break statement is used. */
        public boolean breakUsed;

        /** The name label. */
        public String label;

        /** The block in which loop is defined. */
        public Block  block;

        /** This numeric label is used to name the loop. */
        public int    depth;

        /**
         * The depth is the number used in the generated Label, Break and Continue names.
         */
        public LoopLabel(String label, Block b, int depth) {
            this.label = label;
            this.block = b;
            this.depth = depth;
        }

        public final boolean isBreakUsed() { return breakUsed; }

        public final boolean isContinueUsed() { return continueUsed; }

        public final int getDepth() { return depth; }

        public final Block getBlock() { return block; }
    }

    /** Helper stack for loop labels. */
    public List labelStack;

    /** 
     Precedence of the operator currently being written.
     */
    public int currentPrec;

    /** The current method that is being processed. */
    public FunctionDef currentMethod;

    /** The expected type of the result expression. */
    public ScriptClass expectedType;

    /**
     Create a generator that writes to the given stream.
     @param   outstream the stream where we will write the statement
     */
    public Output(PrintWriter outstream) {
        out = outstream;
        // Language 17 and terminated statements are the defaults until a subclass changes them.
        language = 17;
        labelStack = new ArrayList();
        semicolons = true;
    }

    /**
     Generate code for an if expression
     @param   st  the if expression
     */
    public final void writeIfExpression(IfExpression st) {
        int i = 0;
        int len = st.getConditions().size();
        while (i < len) {
            // Blocks are read by the same index as conditions, so there must be at least as many
            // blocks as conditions.
            Expression expr = (Expression)st.getConditions().get(i);
            // The first condition opens with keyword 29. Later ones use 31, or 32 when the
            // condition is null; a null condition also skips the parentheses and keyword 30.
            if (i == 0) {
                out.append(this.getKeyword(29));
            }
            else {
                if (expr != null) {
                    this.outputTokenAndPreface(out, 31, true);
                }
                else {
                    this.outputTokenAndPreface(out, 32, true);
                }
            }
            if (expr != null) {
                if (!this.isCompactSpacing()) {
                    out.append(this.openParen());
                }
                this.writeExpr(expr);
                if (!this.isCompactSpacing()) {
                    out.append(this.closeParen());
                }
                String then = this.getKeyword(30);
                // An empty keyword 30 writes nothing, not even the space.
                if (then.length() > 0) {
                    out.append(" ").append(then);
                }
            }
            ((Block)st.getBlocks().get(i)).write(this);
            ++i;
        }
        // Keyword 33 is written once after all branches, even when there are no conditions.
        this.outputTokenAndPreface(out, 33, false);
    }

    /**
     Write an increment expression as prefix or postfix.
     @param   expr the increment expression
     */
    public final void writeIncrement(Increment expr) {
        // Keyword 82 goes before the target in prefix form and after it in postfix form.
        if (expr.isPrefix()) {
            out.print(this.getKeyword(82));
        }
        expr.getTarget().accept(this);
        if (!expr.isPrefix()) {
            out.print(this.getKeyword(82));
        }
    }

    /**
     Return true if the target language is the VBA dialect.
     */
    public final boolean isVbaDialect() {
        if (this.language == 20) {
            return true;
        }
        return false;
    }

    /**
     Convert new datatype to language dependent name
     @param  type the type, may be null
     @return      the name of the type (dependent on output)
     */
    public final String getTypeName(DataType type) {
        int tid;
        if (type != null) {
            // Only the low 8 bits select the keyword; for example, id 0x010E gives 14 and keyword
            // 54. Id 13, or bit 8192 set, keeps the type's own name, except that language 19 gets
            // 'var'.
            tid = 0xff & type.getTypeId();
            if (tid == 13 || (8192 & type.getTypeId()) > 0) {
                if (this.language == 19) {
                    return "var";
                }
                return type.getName();
            }
        }
        else {
            // A null type is handled like id 12, and ids without a case also fall back to keyword
            // 51.
            tid = 12;
        }
        switch (tid) {
            case 4: {
                return this.getKeyword(61);
            }
            case 8: {
                return this.getKeyword(64);
            }
            case 10: {
                return this.getKeyword(65);
            }
            case 11: {
                return this.getKeyword(55);
            }
            case 12: {
                return this.getKeyword(51);
            }
            case 14: {
                return this.getKeyword(54);
            }
            case 15: {
                return this.getKeyword(53);
            }
            case 16: {
                return this.getKeyword(57);
            }
        }
        return this.getKeyword(51);
    }

    /**
     Write a binary operator whose text is given by the expression.
     @param  expr  the operator expression
     */
    public final void writeBinaryOperator(BinaryOperator expr) {
        // Both operands are written as ANY, and the operator text is written with no spaces added.
        DataType vt = DataType.ANY;
        this.writeOperand(vt, expr.getLeft());
        this.writeText(expr.getOp());
        this.writeOperand(vt, expr.getRight());
    }

    /**
     Write an integer constant.
     @param  expr  the constant
     */
    public final void writeConstant(IntegerConstant expr) {
        out.print(expr.getValue());
    }

    /**
     Write a "less than" comparison.
     @param  expr  the comparison
     */
    public final void writeLessThan(LessThan expr) {
        this.writeBinaryExpr(expr.getLeft(), expr.getRight(), expr.getOperator(), expr.getResultType());
    }

    /**
     Write a "less than or equal" comparison.
     @param  expr  the comparison
     */
    public final void writeLessThanEqual(LessThanEqual expr) {
        this.writeBinaryExpr(expr.getLeft(), expr.getRight(), expr.getOperator(), expr.getResultType());
    }

    /**
     Generate a subtraction operator.
     A date result is written as a DateTime call, any other
     result as a generic binary operation.
     @param expr The subtraction operator.
     @see  #writeGenericBinary
     */
    public final void writeMinus(Minus expr) {
        DataType type = expr.getResultType();
        if (Objects.equals(type, DataType.DATE)) {
            // A numeric right operand selects DateTime.subtract with a FLOAT second argument; any
            // other right operand selects DateDiff.
            if (Output.typeUtil.isNumeric(Output.typeUtil.typeId(expr.getRight().getType()))) {
                out.print("DateTime.subtract( ");
                this.writeOperand(DataType.DATE, expr.getLeft());
                out.print(", ");
                this.writeOperand(DataType.FLOAT, expr.getRight());
                out.print(" )");
            }
            else {
                // DateDiff gets its operands right first, then left.
                out.print("DateTime.DateDiff( ");
                this.writeOperand(DataType.DATE, expr.getRight());
                out.print(", ");
                this.writeOperand(DataType.DATE, expr.getLeft());
                out.print(" )");
            }
        }
        else {
            this.writeGenericBinary(expr);
        }
    }

    /**
     Write a "not equal" comparison.
     @param expr The comparison.
     */
    public final void writeNotEqual(NotEqual expr) {
        this.writeBinaryExpr(expr.getLeft(), expr.getRight(), expr.getOperator(), expr.getResultType());
    }

    /**
     Generate an addition operator.
     A date result is written as a DateTime call, any other
     result as a generic binary operation.
     @param expr The addition operator.
     @see  #writeGenericBinary
     */
    public final void writePlus(Plus expr) {
        DataType type = expr.getResultType();
        // A result of id 15 is checked before DATE and always takes the operator form.
        if (Output.typeUtil.typeId(type) == 15) {
            this.writeGenericBinary(expr);
        }
        else if (Objects.equals(type, DataType.DATE)) {
            if (Output.typeUtil.isNumeric(Output.typeUtil.typeId(expr.getRight().getType()))) {
                out.print("DateTime.add( ");
                this.writeOperand(DataType.DATE, expr.getLeft());
                out.print(", ");
                this.writeOperand(DataType.FLOAT, expr.getRight());
                out.print(" )");
            }
            else {
                out.print("DateTime.DateAdd( ");
                this.writeOperand(DataType.DATE, expr.getLeft());
                out.print(", ");
                this.writeOperand(DataType.DATE, expr.getRight());
                out.print(" )");
            }
        }
        else {
            this.writeGenericBinary(expr);
        }
    }

    /**
     Write a property access.
     @param  pa  the property access
     */
    public final void writePropertyAccess(PropertyAccess pa) {
        this.writeFieldAccess(pa.getProperty(), pa.getReceiver());
    }

    /**
     Generate a power operator.
     For language 9 a generic binary operation is written,
     otherwise a pow call.
     @param expr The power operator.
     @see  #writeGenericBinary
     */
    public final void writePower(RaiseToPower expr) {
        // Language 9 keeps the operator, and language 22 writes pow without the 'Math.' prefix.
        if (this.language == 9) {
            this.writeGenericBinary(expr);
        }
        else {
            if (this.language != 22) {
                out.print("Math.");
            }
            out.print("pow( ");
            this.writeOperand(expr.getResultType(), expr.getLeft());
            out.print(", ");
            this.writeOperand(expr.getResultType(), expr.getRight());
            out.print(" )");
        }
    }

    /**
     Write the name of a stack variable.
     @param  expr  the variable access
     */
    public final void writeVariable(StackVarAccess expr) {
        // A variable access with no variable writes nothing.
        if (expr.getVariable() != null) {
            out.print(expr.getVariable().getName());
        }
    }

    /**
     Generate a string constant.
     @param expr The string constant.
     */
    public final void writeStringConstant(StringConstant expr) {
        out.print("\"" + typeUtil.escapeString(expr.getValue()) + "\"");
    }

    /**
     Write a unary minus expression.
     @param  expr  the unary expression
     */
    public final void writeUnaryPrefix(UnaryMinus expr) {
        out.print(this.getKeyword(23));
        expr.getOperand().accept(this);
    }

    /**
     Output object prefix.
     Nothing is written when the object has the expected type.
     @param  receiver  the receiver of the access
     */
    public final void writeObjectPrefix(Receiver receiver) {
        if (receiver.getExpression() != null) {
            // This is an identity comparison: a receiver of exactly the expected type is left
            // implicit, with no keyword 47 after it.
            if (receiver.getExpression().getType() == this.getExpectedType()) {
                return;
            }
            receiver.getExpression().accept(this);
            out.append(this.getKeyword(47));
        }
    }

    /**
     Generate method invocation.
     Only calls of function definitions are written.
     @param st the call
     */
    public final void writeCallStatement(FunctionCallExpr st) {
        Function callee = st.getCallee();
        if (callee instanceof FunctionDef) {
            this.writeMethodCall((FunctionDef)callee, st.getArguments(), st.getReceiver());
        }
    }

    /**
     Generate a variable declaration.
     */
    public final void writeVariableDeclaration(Variable st) {
        this.writeDeclaration(st.getName(), st.getDataType(), st.getFlags(), st.getDeclaration());
    }

    /**
     Generate code for assignment statement
     @param   st  the assignment statement
     */
    public final void writeAssignmentStatement(Statement.AssignmentStatement st) {
        st.getVariable().writeAssignment(this, st.getOperator(), st.getExpression());
    }

    /**
     Generate code for an expression statement
     @param   st  the statement
     */
    public final void writeExpressionStatement(Statement.ExpressionStatement st) {
        st.getExpression().accept(this);
        if (this.isSemicolonEnabled()) {
            out.append(this.getKeyword(46));
        }
        // The terminator has been handled here, so the flag is cleared for the caller.
        this.needsTerminator = false;
    }

    /**
     Generate code for while(for) statement
     @param   st  the while(for) statement
     */
    public final void writeWhileStatement(Statement.WhileStatement st) {
        // The label is pushed first so that writeLabelBreak and the block's continue label can
        // find it. popLabel at the end removes it by the same block.
        this.pushLabel(Statement.WhileStatement.Companion.labelName(), st.getLoopBlock(), st.getPosition());
        if (this.getLanguage() == 17) {
            this.writeLabelBreak(out, st);
        }
        // Test-first loops put the condition after keyword 38 and end with 39. Other loops start
        // with 40 and end with 41, the condition and keyword 46.
        if (st.isTestFirst()) {
            out.append(this.getKeyword(38));
            this.writeLoopCondition(st);
        }
        else {
            out.append(this.getKeyword(40));
        }
        st.getBody().write(this);
        if (st.isTestFirst()) {
            this.outputTokenAndPreface(out, 39, false);
        }
        else {
            this.outputTokenAndPreface(out, 41, false);
            this.writeLoopCondition(st);
            out.append(this.getKeyword(46));
        }
        this.popLabel(st.getLoopBlock());
    }

    /**
     Write text as it is.
     @param  str  the text
     */
    public final void writeText(String str) {
        out.print(str);
    }

    /**
     Generate field access.
     @param property the property to read
     @param obj the object we read from
     */
    public final void writeFieldAccess(Property property, Receiver obj) {
        obj.accept(this);
        // Flag 0x400 writes the property as a getter call: the name Size gives getSize().
        if ((property.getFlags() & 0x400) != 0) {
            String name = property.getName();
            out.append("get").append(name).append("(");
            out.append(")");
        }
        else {
            out.print(property.getName());
        }
    }

    /**
     Write method modifiers.
     Modifiers are keywords like public, private
     @param s the output stream
     @param mods the modifiers
     */
    public final void writeModifiers(PrintWriter s, int mods, boolean isInCall) {
        // Language 19 writes no modifiers.
        if (this.getLanguage() == 19) {
            return;
        }
        // Only the first set bit among 1, 2, 4 and 8 is written, while bits 32 and 16 are
        // independent. Example: mods 33 gives keyword 66 and then 70.
        if ((mods & 1) != 0) {
            s.append(this.getKeyword(66)).append(" ");
        }
        else if ((mods & 2) != 0) {
            s.append(this.getKeyword(67)).append(" ");
        }
        else if ((mods & 4) != 0) {
            s.append(this.getKeyword(68)).append(" ");
        }
        else if ((mods & 8) != 0) {
            s.print(this.getKeyword(69));
            // Under language 17, keyword 69 gets no trailing space.
            if (this.getLanguage() != 17) {
                s.print(" ");
            }
        }
        if ((mods & 32) != 0) {
            s.append(this.getKeyword(70)).append(" ");
        }
        if ((mods & 16) != 0) {
            s.append(this.getKeyword(72)).append(" ");
        }
    }

    /**
     Return the expected type of the result expression.
     Falls back to the interpreter's type when none is set.
     */
    public final DataType getExpectedType() {
        if (this.expectedType != null) {
            return this.expectedType;
        }
        // With no expected type set, the interpreter's default type is used.
        return Interpreter.Companion.getInstance().getDefaultType();
    }

    /**
     Generate compound assignment statement.
     @param op The compound assignment operator.
     */
    public final void writeCompoundAssign(AssignableExpression lval, int op, Expression expr) {
        lval.accept(this);
        this.writeAssignOperator(op);
        this.writeOperand(lval.getType(), expr);
        out.print(this.getKeyword(46));
    }

    /**
     Return formating style
     @return true if statements are terminated
     */
    public final boolean isSemicolonEnabled() {
        return semicolons;
    }

    /**
     Write a binary expression, with parentheses where needed.
     @param lft the left operand
     @param rt the right operand
     @param op the operator id, also its precedence
     @param type the operand type, may be null
     @param associative if true no parens are needed inside an operator of the same precedence
     */
    public final void writeBinary(Expression lft, Expression rt, int op, DataType type, boolean associative) {
        boolean equalsWritten = false;
        // Save the current stack depth.
        int dep = this.currentPrec;
        // Output the starting paren
        if (this.isInParensDepth() && ((dep != op) || !associative)) {
            out.print("(");
        }
        this.adjustParenDepth(true);
        // Nested operands compare their own operator with this value to decide on parentheses.
        this.currentPrec = op;
        if (type != null) {
            int tid = Output.typeUtil.typeId(lft.getType());
            int tidr = Output.typeUtil.typeId(rt.getType());
            // When an operand of id 11 meets a numeric operand, the type becomes BOOLEAN if the
            // numeric side is an integer constant, and INT otherwise.
            if (tid == 11 && Output.typeUtil.isNumeric(tidr)) {
                type = rt instanceof IntegerConstant ? DataType.BOOLEAN : DataType.INT;
            }
            else if (tidr == 11 && Output.typeUtil.isNumeric(tid)) {
                type = lft instanceof IntegerConstant ? DataType.BOOLEAN : DataType.INT;
            }
            else if (this.language != 9 && tid == 12 && tidr == 12 && (op == 16 || op == 17)) {
                if (op == 17) {
                    out.print("!");
                }
                lft.accept(this);
                // The left operand may have reset currentPrec to 0, so it is stored again before
                // the right operand.
                this.currentPrec = op;
                out.print(".equals( ");
                rt.accept(this);
                out.print(" )");
                // Keeps the plain operator form below from writing the operands a second time.
                equalsWritten = true;
            }
            else {
                // When only one side has id 12, the other side's type is used for both operands.
                if (tidr == 12) {
                    type = lft.getType();
                } else if (tid == 12) {
                    type = rt.getType();
                }
            }
        }
        if (!equalsWritten) {
            this.writeOperand(type, lft);
            out.print(" " + this.getKeyword(op) + " ");
            // Writing a nested binary operand leaves currentPrec at 0, so the operator is stored
            // again before the right operand is written.
            this.currentPrec = op;
            this.writeOperand(type, rt);
        }
        // Restore the paren depth and the precedence.
        this.adjustParenDepth(false); this.currentPrec = 0;
        // Output the ending paren
        if (this.isInParensDepth() && ((dep != op) || !associative)) {
            // The depth has already been lowered here, so this test sees the same outer depth as
            // the opening test and the parentheses always balance; dep, op and associative must
            // not change in between.
            out.print(")");
        }
    }

    /**
     Find user label for a block of code.
     @param  b  ASTree block
     @return    the label of the block, or null
     */
    public final LoopLabel findLabel(Block b) {
        // Searching from the top returns the innermost label for the block; blocks are matched by
        // identity.
        for (int i = this.labelStack.size() - 1; i >= 0; --i) {
            LoopLabel lab = (LoopLabel)this.labelStack.get(i);
            if (lab.getBlock() == b) {
                return lab;
            }
        }
        return null;
    }

    /**
     Write break target for a highlevel block of code
     @param out  the stream where statement will be printed
     @param  st block of code for which label should be printed
     */
    public final void writeLabelBreak(PrintWriter out, Statement.BlockStatement st) {
        LoopLabel lab = this.findLabel(st.getLoopBlock());
        if (lab == null) {
            return;
        }
        // Nothing is written unless a break targets this loop. For depth 3 under language 17 the
        // output is 'Label3: ', a new indented line, then 'Break3: '; other languages start a new
        // line before 'Break3: '.
        if (lab.isBreakUsed() || st.hasBreak()) {
            if (this.getLanguage() == 17) {
                out.print("Label");
                out.print(lab.getDepth());
                out.println(": ");
                this.writeIndent();
            }
            else {
                out.println("");
            }
            out.print("Break");
            out.print(lab.getDepth());
            out.print(": ");
        }
    }

    /**
     Helper method to write an expression of any dataType
     @param   expr  the expression
     */
    public final void writeExpr(Expression expr) {
        expr.accept(this);
    }

    /**
     Write a binary expression as plain operands around the operator.
     @param  lft  the left operand
     @param  rt   the right operand
     @param  op   the operator id
     @param  type the operand type
     */
    public final void writeSimpleBinary(Expression lft, Expression rt, int op, DataType type) {
        // Output the starting paren
        if (this.isInParensDepth()) {
            // A parenthesis opens whenever this is nested, whatever the operators; the closing
            // test runs after the depth is lowered again, so it matches this one.
            out.print("(");
        }
        this.adjustParenDepth(true);
        this.writeOperand(type, lft);
        out.print(" " + this.getKeyword(op) + " ");
        this.writeOperand(type, rt);
        this.adjustParenDepth(false);
        // Output the ending paren
        if (this.isInParensDepth()) {
            out.print(")");
        }
    }

    /**
     Return current method we are compiling
     @return the method which is currently compiled
     */
    public final FunctionDef getCurrentMethod() {
        if (this.currentMethod != null) {
            return this.currentMethod;
        }
        return null;
    }

    /**
     Write a comparison, chosen by the types of the operands.
     @param  lft  the left operand
     @param  rt   the right operand
     @param  op   the operator id
     @param  type the operand type
     */
    public final void writeBinaryExpr(Expression lft, Expression rt, int op, DataType type) {
        DataType leftType = lft.getType();
        DataType rightType = rt.getType();
        // The checks run in this order: a DATE on either side wins over id 15, which wins over the
        // generic object test. The generic branch uses the compare call only when both ids are 12
        // or above.
        if (Objects.equals(leftType, DataType.DATE) || Objects.equals(rightType, DataType.DATE)) {
            this.writeCompareTo(lft, rt, op);
        }
        else if (Output.typeUtil.typeId(leftType) == 15 || Output.typeUtil.typeId(rightType) == 15) {
            this.writeObjectCompare(lft, rt, op);
        }
        else if (Output.typeUtil.isObjectType(leftType) || Output.typeUtil.isObjectType(rightType)) {
            if (Output.typeUtil.typeId(leftType) >= 12 && Output.typeUtil.typeId(rightType) >= 12) {
                this.writeStringCompare(lft, rt, op);
            }
            else {
                this.writeBinary(lft, rt, op, type, false);
            }
        }
        else {
            this.writeBinary(lft, rt, op, type, false);
        }
    }

    /**
     Return the current output writer.
     @return  the output writer
     */
    public final PrintWriter getWriter() {
        return out;
    }

    /**
     Generate code for loop conditions (while, if, for)
     @param   st  the while(for) statement
     */
    public final void writeLoopCondition(Statement.WhileStatement st) {
        if (!this.isCompactSpacing()) {
            out.append(this.openParen());
        }
        this.writeExpr(st.getCondition());
        if (!this.isCompactSpacing()) {
            out.append(this.closeParen());
        }
    }

    /**
     Generate code for a for statement.
     @param st the statement
     */
    public abstract void writeForStatement(Statement.ForStatement st);

    /**
     Get Keyword
     @param constant Represents a identifier of keyword to get
     @return the keyword that belongs to key constant
     */
    public abstract String getKeyword(int constant);

    /**
     Generate code for a return statement.
     @param st the statement
     */
    public abstract void writeReturnStatement(Statement.ReturnStatement st);

    /**
     Generate code for select statement
     @param   st  the select statement
     */
    public abstract void writeSelectStatement(Statement.WhenStatement st);

    /**
     Write argument list for a method call.
     @param meth the method being called
     @param args the list of arguments
     */
    public abstract void writeCallArguments(FunctionDef meth, List args);

    /**
     Generate a declaration: modifiers, the name and its initial value.
     */
    public abstract void writeDeclaration(String name, DataType type, int modifiers, Expression value);

    /**
     Increase indent level.
     */
    public final void increaseIndent() {
        ++this.indentLevel;
    }

    /**
     Get the close parenthesis string
     @return String   the close parenthesis string
     @see #openParen
     */
    public final String closeParen() {
        // Style 1 gives ')' here and ' (' in openParen; any other style gives ' )' and '( '.
        if (this.getParenStyle() == 1) {
            return ")";
        }
        return " )";
    }

    /**
     Write a "greater than" comparison.
     @param  expr  the comparison
     */
    public final void writeGreaterThan(GreaterThan expr) {
        this.writeBinaryExpr(expr.getLeft(), expr.getRight(), expr.getOperator(), expr.getResultType());
    }

    /**
     Write a "greater than or equal" comparison.
     @param expr The comparison.
     */
    public final void writeGreaterThanEqual(GreaterThanEqual expr) {
        this.writeBinaryExpr(expr.getLeft(), expr.getRight(), expr.getOperator(), expr.getResultType());
    }

    /**
     Return type of parentheses style
     @return  code of formatting type
     */
    public final int getParenStyle() {
        return this.parenStyle;
    }

    /**
     Write a hexadecimal constant.
     @param expr the constant
     */
    public final void writeHexLiteral(HexConstant expr) {
        // Language 9 uses the '&H' prefix, and all others use '0x'.
        if (this.language == 9) {
            out.print("&H");
        }
        else {
            out.print("0x");
        }
        out.print(TypeConverter.INSTANCE.toHexString(expr.getValue()));
    }

    /**
     Return the code of the target language.
     @return the language code
     */
    public final int getLanguage() {
        return this.language;
    }

    /**
     Add a new label in the labels stack.
     @param lab Label value
     @param b ASTree block where label lies
     @param depth Number used to name the label
     */
    public final void pushLabel(String lab, Block b, int depth) {
        this.labelStack.add(new LoopLabel(lab, b, depth));
    }

    /**
     Write the indentation of the current level.
     */
    public final void writeIndent() {
        if (this.indentLevel > 0) {
            out.print(this.indentString());
        }
    }

    /**
     Get the open parenthesis string
     @return String the open parenthesis string
     @see #closeParen
     */
    public final String openParen() {
        if (this.getParenStyle() == 1) {
            return " (";
        }
        return "( ";
    }

    /**
     Return true if line numbers are written before statements.
     */
    public final boolean shouldShowLineNumbers() {
        return this.showLineNumbers;
    }

    /**
     Generate a simple block.
     This method will generate block and will manage
     indentation and other formattings.
     @param body the block to be generated
     */
    public final void writeBlock(Block body, boolean isIndentEnabled) {
        if (isIndentEnabled) {
            this.outputTokenAndPreface(out, 27, false);
            this.increaseIndent();
        }
        Iterator iter = body.getStatements().iterator();
        while (iter.hasNext()) {
            Statement st = (Statement)iter.next();
            // A null statement still gets its own empty line.
            if (st != null) {
                out.println();
                if (this.shouldShowLineNumbers()) {
                    // The position is written with no separator, ahead of the indent.
                    out.append("" + st.getPosition());
                }
                out.append(this.indentString());
                st.accept(this);
            }
            else {
                out.println();
            }
        }
        // The continue label is written before the indent drops and before keyword 28, so it stays
        // inside the block.
        this.writeContinueLabel(out, body);
        if (isIndentEnabled) {
            this.decreaseIndent();
            this.outputTokenAndPreface(out, 28, false);
        }
    }

    /**
     Assignment operator
     @param   op the assignment token type
     @see #writeCompoundAssign
     */
    public final void writeAssignOperator(int op) {
        // Any other op writes nothing, leaving target and value adjacent.
        switch (op) {
            case ScriptLexer.ASSIGN: {
                out.append(" = ");
                break;
            }
            case ScriptLexer.ADD_ASSIGN: {
                out.append(" += ");
                break;
            }
            case ScriptLexer.SUB_ASSIGN: {
                out.append(" -= ");
                break;
            }
            case ScriptLexer.MULT_ASSIGN: {
                out.append(" *= ");
                break;
            }
            case ScriptLexer.DIV_ASSIGN: {
                out.append(" /= ");
                break;
            }
            case ScriptLexer.MOD_ASSIGN: {
                out.append(" %= ");
                break;
            }
            default: {
                return;
            }
        }
    }

    /**
     Write a binary expression.
     @param  expr  the binary expression
     */
    public final void writeGenericBinary(BinaryExpression expr) {
        this.writeBinary(expr.getLeft(), expr.getRight(), expr.getOperator(), expr.getResultType(), expr.isAssociative());
    }

    /**
     Generate object comparison.
     Equality is written with the equals method, the other
     relational operators in terms of compareTo.
     @param op The operator id.
     */
    public final void writeObjectCompare(Expression lft, Expression rt, int op) {
        if (this.language == 19) {
            this.writeSimpleBinary(lft, rt, op, DataType.STRING);
            return;
        }
        //Output the starting paren
        if (this.isInParensDepth()) {
            // Same parenthesis rule as writeSimpleBinary.
            out.print("(");
        }
        this.adjustParenDepth(true);
        // Operators 16 and 17 use equals, with '!' for 17; any other operator compares the
        // compareTo result with 0, as in a.compareTo( b ) followed by the operator keyword and 0.
        if (op == 17) {
            out.print("!");
        }
        DataType type = DataType.STRING;
        this.writeOperand(type, lft);
        if (op == 16 || op == 17) {
            out.print(".equals( ");
        }
        else {
            out.print(".compareTo( ");
        }
        this.writeOperand(type, rt);
        out.print(" )");
        if (op != 16 && op != 17) {
            out.print(" " + this.getKeyword(op) + " 0");
        }
        this.adjustParenDepth(false);
        //Output the ending paren
        if (this.isInParensDepth()) {
            out.print(")");
        }
    }

    /**
     Generate cast expression.
     This method will generate code for an operator of type
     cast.
     @param expr the cast expression.
     */
    public final void writeCast(Cast expr) {
        int tid = Value.Companion.typeId(expr.getOperand().getType());
        int tid2 = expr.getTargetType().getTypeId();
        if (DataType.COMPANION.isNumericTypeId(tid)) {
            // A numeric operand is cast only when its type id is below the target's: id 4 to id 8
            // gets '(name) ', while id 8 to id 4 is written bare. Non-numeric operands are always
            // cast.
            if (tid < tid2) {
                out.append("(").append(expr.getTargetType().getName()).append(") ");
            }
            this.writeOperandTo(out, expr.getOperand());
        }
        else {
            out.append("(").append(expr.getTargetType().getName()).append(") ");
            this.writeOperandTo(out, expr.getOperand());
        }
    }

    /**
     Writes the keyword for a token, either after a space on the
     same line or on a new indented line.
     @param out the stream to write to
     @param op the keyword to write
     @param appendNl if true the keyword may stay on the same line
     */
    public final void outputTokenAndPreface(PrintWriter out, int op, boolean appendNl) {
        String text = this.getKeyword(op);
        if (text != null) {
            // With parenthesis style 1 the keyword stays on the line when appendNl is true or it
            // is keyword 27; otherwise it starts a new indented line. A null keyword writes
            // nothing.
            if (this.getParenStyle() == 1 && (appendNl || op == 27)) {
                out.append(" ").append(text);
            }
            else {
                out.println("");
                this.writeIndent();
                out.print(text);
            }
        }
    }

    /**
     Write constant expression.
     @param  expr  the constant
     */
    public final void writeNameRef(NamedConstant expr) {
        ConstantName key = expr.getConstant();
        out.print(key.name());
    }

    /**
     Write a decrement expression as prefix or postfix.
     @param expr The decrement expression.
     */
    public final void writeDecrement(Decrement expr) {
        // Keyword 83 goes before the target in prefix form and after it in postfix form.
        if (expr.isPrefix()) {
            out.print(this.getKeyword(83));
        }
        expr.getTarget().accept(this);
        if (!expr.isPrefix()) {
            out.print(this.getKeyword(83));
        }
    }

    /**
     Write an equality comparison.
     @param expr The comparison.
     */
    public final void writeEqual(Equal expr) {
        this.writeBinaryExpr(expr.getLeft(), expr.getRight(), expr.getOperator(), expr.getResultType());
    }

    /**
     Generate a date comparison using compareTo.
     @param lft the left operand
     @param rt the right operand
     @param op the operator id
     */
    public final void writeCompareTo(Expression lft, Expression rt, int op) {
        // Language 19 writes dates with the plain operator, as FLOAT operands.
        if (this.language == 19) {
            this.writeSimpleBinary(lft, rt, op, DataType.FLOAT);
            return;
        }
        if (this.isInParensDepth()) {
            out.print("(");
        }
        this.adjustParenDepth(true);
        DataType type = DataType.DATE;
        this.writeOperand(type, lft);
        this.currentPrec = op;
        // Unlike the object and generic compares, every operator goes through compareTo and a
        // comparison with 0, 16 and 17 included.
        out.print(".compareTo( ");
        this.writeOperand(type, rt);
        out.print(" )");
        out.print(" " + this.getKeyword(op) + " 0");
        this.adjustParenDepth(false);
        if (this.isInParensDepth()) {
            out.print(")");
        }
    }

    /**
     Generate a comparison of operands of a generic type.
     @param lft the left operand
     @param rt the right operand
     @param op the operator id
     */
    public final void writeStringCompare(Expression lft, Expression rt, int op) {
        DataType type = null;
        if (this.language == 19) {
            this.writeSimpleBinary(lft, rt, op, type);
            return;
        }
        if (this.isInParensDepth()) {
            out.print("(");
        }
        this.adjustParenDepth(true);
        if (op == 17) {
            out.print("!");
        }
        type = DataType.ANY;
        this.writeOperand(type, lft);
        if (op == 16 || op == 17) {
            out.print(".equals( ");
        }
        else {
            out.print(".compareTo( ");
        }
        this.writeOperand(type, rt);
        out.print(" )");
        if (op != 16 && op != 17) {
            out.print(" " + this.getKeyword(op) + " 0");
        }
        this.adjustParenDepth(false);
        if (this.isInParensDepth()) {
            out.print(")");
        }
    }

    /**
     Generate a list of expressions.
     All elements will be separated by a ',' (comma).
     @param expr The list of expressions.
     */
    public final void writeArgumentList(ExpressionList expr) {
        // Each node holds the last expression and a link to the ones before it, so recursing first
        // writes them in order: a, b, c.
        if (expr.getPrevious() != null) {
            expr.getPrevious().accept(this);
            out.append(", ");
        }
        expr.getExpression().accept(this);
    }

    /**
     Decrease indent level.
     */
    public final void decreaseIndent() {
        // The level never goes below 0, so an extra decrease is ignored.
        if (--this.indentLevel < 0) {
            this.indentLevel = 0;
        }
    }

    /**
     Write a floating point constant.
     @param  expr  the constant
     */
    public final void writeLiteral(FloatConstant expr) {
        out.print(expr.getValue());
    }

    /**
     Remove label form the labels stack.
     @param b ASTree block where label lies
     */
    public final void popLabel(Block b) {
        LoopLabel lab = this.findLabel(b);
        if (lab == null) {
            return;
        }
        // This removes the very entry that was found; a block that was never pushed is ignored.
        this.labelStack.remove(lab);
    }

    /**
     Generate a function call with its arguments.
     @param expr the function call
     */
    public final void writeFunctionCall(FunctionCall expr) {
        Function function = expr.getFunction();
        out.print(function.getName());
        out.print("(");
        List args = expr.getArguments();
        int count = args.size();
        for (int i = 0; i < count; ++i) {
            Expression arg = (Expression)args.get(i);
            // A null argument writes nothing but keeps its comma, so a, null, c comes out as f(a,
            // , c).
            if (arg != null) {
                arg.accept(this);
            }
            if (i + 1 < count) {
                out.print(", ");
            }
        }
        out.print(")");
    }

    /**
     Return true if a binary expression is being written.
     */
    public final boolean isInParensDepth() {
        return this.parenDepth > 0;
    }

    /**
     Global access method for writing operands of different types.
     */
    public final void writeOperandTo(PrintWriter out, Expression expr) {
        if (expr != null) {
            expr.accept(this);
        }
    }

    /**
     Compact spacing between operators and opernds
     @return is spacing between operators and operands reduced
     */
    public final boolean isCompactSpacing() {
        // This tests bit 8 of the language code: 9 (binary 1001) is compact, while 17, 19, 20 and
        // 22 are not.
        if ((this.language & 8) > 0) {
            return true;
        }
        return false;
    }

    /**
     Write method invocation.
     @param meth the method being called
     @param args the list of arguments
     @param obj target object in the current scope
     */
    public final void writeMethodCall(FunctionDef meth, List args, Receiver obj) {
        // A null receiver writes the bare method name.
        if (obj != null) {
            obj.accept(this);
        }
        String id = meth.getName();
        out.append(id).append("(");
        this.writeCallArguments(meth, args);
        out.append(")");
    }

    /**
     A generic utility method to write an operand of a given
     dataType.
     @param  dt  the type of this expression
     @param   opd the expression to write
     */
    public final void writeOperand(DataType dt, Expression opd) {
        if (opd != null) {
            // The type is not used here; the operand is only visited, and null writes nothing.
            opd.accept(this);
        }
    }

    /**
     Get string corresponding to depth level
     @return  string corresponding to depth level
     */
    public final String indentString() {
        String result = "";
        int len = this.indentLevel;
        // Two spaces per level: level 3 gives six spaces.
        for (int i = 0; i < len; ++i) {
            result = result + "  ";
        }
        return result;
    }

    /**
     Increase or decrease the paren depth.
     @param    isOpeningParen true to increase
     */
    public final void adjustParenDepth(boolean isOpeningParen) {
        if (isOpeningParen) {
            ++this.parenDepth;
        }
        else {
            --this.parenDepth;
        }
    }

    /**
     Write continue target for a block of code.
     @param out the stream to write to
     @param b the block
     */
    public final void writeContinueLabel(PrintWriter out, Block b) {
        LoopLabel lab = this.findLabel(b);
        if (lab == null) {
            return;
        }
        // Only languages other than 17 get a continue target: 'Continue2: ' followed by keyword 46
        // for depth 2.
        if (lab.isContinueUsed()) {
            if (this.getLanguage() != 17) {
                out.println("");
                out.print("Continue");
                out.print(lab.getDepth());
                out.print(": ");
                out.print(this.getKeyword(46));
            }
        }
    }

    /**
     Set whether statements are terminated.
     @param hasSemicolon true to terminate statements
     */
    public final void setSemicolons(boolean hasSemicolon) {
        this.semicolons = hasSemicolon;
    }

    /**
     Helper methods for type ids and string constants.
     */
    public static final class TypeUtil {
        public TypeUtil() {
        }

        /**
         Returns the string as it is written in the output.
         @param str the string
         @return    the same string
         */
        public final String escapeString(String str) {
            return str;
        }

        /**
         Check if a type id is numeric.
         @param tid the type id
         */
        public final boolean isNumeric(int tid) {
            // Ids 4 to 10 inclusive are numeric.
            if (4 <= tid && tid < 11) {
                return true;
            }
            return false;
        }

        /**
         Helper method to check if a type is the generic object type.
         @param cls the type that will be checked.
         @return true if the type is the generic type
         */
        public final boolean isObjectType(DataType cls) {
            return Objects.equals(cls, DataType.ANY) || Objects.equals(cls, Value.class);
        }

        /**
         Return internal type id for the type.
         @return      the type id of the type
         */
        public final int typeId(DataType cls) {
            return Value.Companion.typeId(cls);
        }
    }
}
