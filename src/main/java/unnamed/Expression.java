/*
 * Defines the expression tree that a script interpreter walks. Each node evaluates itself against
 * a ScriptInterpreter, hands itself to an Output writer through accept, and reports a static
 * DataType. Evaluation passes one caller-supplied Value through the tree, so most nodes write
 * their result into it and return it; comparisons and Modulo evaluate the right operand into a
 * fresh Value so the left result survives. Assignable nodes (stack variables, properties, array
 * elements) add assign, which Increment and Decrement call after reading the old value. Arithmetic
 * nodes derive result types from the type ranks in TypeRules, and PropertyAccess swaps the
 * interpreter's current target while a receiver object is accessed.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An expression that can be evaluated at runtime.
 */
public interface Expression 
{
    /**
     * Shared TypeRules singleton that the binary operators use to rank operand types and to get
     * the shared zero constant that LessThan substitutes for a missing operand.
     */
    public static final TypeRules TYPE_RULES = TypeRules.INSTANCE;
    
    /**
     * Evaluate this expression. The result of this expression is
     * stored in the value argument, which is usually also returned.
     * An input value may be used, but it does not have to be returned.
     *
     * The return value may be a different object than the value parameter.
     * @param r The runtime context.
     * @param value The return value
     * @return The result value.
     */
    public Value evaluate(ScriptInterpreter r, Value value);
    
    /**
     * Visitor hook: a node passes itself to the Output method for its own kind, so the writer, not
     * the node, decides the textual form.
     */
    public void accept(Output out);
    
    /**
     * Static result type, worked out from the tree without evaluating anything; arithmetic nodes
     * call it on their operands to choose their own type.
     */
    public DataType getType();
    
    /**
     * This is an assignable expression.
     */
    public static abstract class AssignableExpression implements Expression
    {
        /**
         * Only writes output: the writer receives this node as the target, opId unchanged and expr
         * as the right-hand side. Actually storing a value goes through assign.
         */
        public final void writeAssignment(Output out, int opId, Expression expr) {
            Intrinsics.checkNotNullParameter(out, "out");
            Intrinsics.checkNotNullParameter(expr, "expr");
            out.writeCompoundAssign(this, opId, expr);
        }
        
        /**
         * Evaluates this and assigns the value to the expression.
         * 
         * @param r The runtime context
         * @param value Value to assign to this variable
         */
        public abstract void assign(ScriptInterpreter r, Value value);
    }
    
    /**
     * A stack variable access.
     */
    public final static class StackVarAccess extends AssignableExpression
    {
        /**
         * Slot index, name and declared type. Both evaluate and assign address the interpreter
         * stack by the index alone; the name appears only in traces and as an extra argument to
         * assignValue.
         */
        public final Variable variable;
        
        public StackVarAccess(Variable variable) {
            Intrinsics.checkNotNullParameter(variable, "variable");
            this.variable = variable;
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            final Trace t = Trace.INSTANCE;
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            t.begin("StackVarAccess.eval");
            
            t.arg(""+variable.getIndex()+"("+variable.getName()+")");
            
            // Reads the slot at the variable's index from the interpreter's stack and stores that
            // object in value, replacing whatever value held before.
            value.setObject(r.getStack().valueAt(variable.getIndex()));
            
            t.value("sval: "+value);
            
            t.end();
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeVariable(this);
        }
        
        @Override
        public DataType getType() {
            // The type comes from the variable declaration, not from whatever object the slot
            // holds at run time.
            return variable.getType();
        }
        
        @Override
        public void assign(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            
            final Trace t = Trace.INSTANCE;
            t.begin("StackVarAccess.assign");
            
            final int index = variable.getIndex();
            
            t.arg(""+index+"("+variable.getName()+")");
            t.arg(value);
            // Writes to the same slot index that evaluate reads, so a later evaluate of this node
            // sees the assigned value; the variable name is passed along with it.
            r.getStack().assignValue(index, value, variable.getName());
            t.end();
        }
        
        public final Variable getVariable() {
            return variable;
        }
        
        @Override
        public String toString() {
            return "StackVarAccess("+variable.getName()+": "+variable.getType().getTypeId()+")";
        }
    }
    
    /**
     * Accesses a property on the receiver or, without one, on the current target.
     */
    public final static class PropertyAccess extends AssignableExpression
    {
        /**
         * The property to read or write; its getType is what this node reports as its own type.
         */
        public final Property property;
        /**
         * Wraps the optional object expression. isEmpty is true when the constructor received a
         * null object, and then the current target or the resolved class supplies the property.
         */
        public final Receiver receiver;
        
        /**
         * Access a property of the given object. If obj is null, the current object on the context is
         * used as the target for the property access.
         * @param obj Object
         * @param property The property to access.
         */
        public PropertyAccess(Expression obj, Property property) {
            Intrinsics.checkNotNullParameter(property, "property");
            this.property = property;
            // A Receiver is created even for a null obj, so evaluate and assign test isEmpty
            // instead of checking the field for null.
            receiver = new Receiver(obj);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            final Trace t = Trace.INSTANCE;
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            t.begin("PropertyAccess.eval "+property);
            
            if (!receiver.isEmpty()) t.arg("on "+receiver);
            
            // The receiver is resolved with value as its scratch space; the branch for a receiver
            // that is not Accessible later asks value's data type for the property, relying on
            // what this resolution left there.
            final Object obj = receiver.resolve(r,value);
            // The caller's target and class are captured before any switch, so the target can be
            // restored at the end and the fallback lookups use the caller's context, not the
            // receiver's.
            final Object prev = r.getTarget();
            final Accessible thisClass = r.resolveClass();
            
            if (obj==null)
            {
                t.value("this: "+prev+" "+thisClass);
            }
            else {
                // A resolved object becomes the current target while the property is read, so a
                // ThisExpression reached through getProperty evaluates to that object.
                r.setTarget(obj);
            }
            
            t.value("obj "+obj);
            t.value("this "+r.getTarget());
            
            // Lookup order: an Accessible receiver object serves its own property; a receiver that
            // is not Accessible falls back to the data type of the value it resolved to; with no
            // receiver, the caller's target serves it if Accessible, else the caller's resolved
            // class. Each branch writes the property into value.
            if (obj instanceof Accessible)
            {
                ((Accessible)obj).getProperty(r, property, value);
            }
            else {
                if (!receiver.isEmpty()) {
                    value.getDataType().getProperty(r, property, value);
                }
                else {
                    if (prev instanceof Accessible) {
                        ((Accessible)prev).getProperty(r, property, value);
                    } else thisClass.getProperty(r, property, value);
                }
            }
            // Puts back the target captured before the switch. It was replaced only when obj was
            // non-null, so in either case the interpreter ends with the target it had on entry.
            r.setTarget(prev);
            
            t.value("pval: "+value);
            t.end();
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writePropertyAccess(this);
        }
        
        @Override
        public DataType getType() {
            return property.getType();
        }
        
        @Override
        public void assign(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            final Trace t = Trace.INSTANCE;
            t.begin("PropertyAccess.assign "+value+ " to "+property);
            
            if (!receiver.isEmpty()) t.arg("on "+receiver);
            
            // The receiver is resolved into its own Value so that value, which carries the data
            // being assigned, is not overwritten during resolution.
            final Value temp = new Value();
            final Object obj = receiver.resolve(r, temp);
            final Object prev = r.getTarget();
            final Accessible thisClass = r.resolveClass();
            
            if (obj==null)
            {
                t.value("this: "+prev+" "+thisClass);
            }
            else {
                t.value("obj: "+obj);
                r.setTarget(obj);
            }
            
            t.value("obj "+obj);
            t.value("this "+r.getTarget());
            
            // Same lookup order as evaluate, calling setProperty with the assigned value. The case
            // of a receiver that is not Accessible uses temp's data type, because the receiver was
            // resolved into temp.
            if (obj instanceof Accessible)
            {
                ((Accessible)obj).setProperty(r, property, value);
            }
            else {
                if (!receiver.isEmpty()) {
                    temp.getDataType().setProperty(r, property, value);
                }
                else {
                    if (prev instanceof Accessible) {
                        ((Accessible)prev).setProperty(r, property, value);
                    } else thisClass.setProperty(r, property, value);
                }
            }

            // Restores the caller's target after the write, as evaluate does after a read.
            r.setTarget(prev);
            t.end();
        }
        
        public final Receiver getReceiver() {
            return receiver;
        }
        
        public final Property getProperty() {
            return property;
        }
        
        @Override
        public String toString() {
            return "PropertyAccess("+property+", "+receiver+")";
        }
    }
    
    /**
     * An array element access or array variable access.
     */
    public final static class ArrayAccess extends AssignableExpression
    {
        /** Dereferenced array expression */
        public AssignableExpression array;
        
        /**
         * Index expressions, one per dimension, kept in insertion order; computeIndices turns them
         * into an int array of the same length and order.
         */
        public final ArrayList indices;
        
        
        public ArrayAccess(AssignableExpression expression, Expression index) {
            Intrinsics.checkNotNullParameter(expression, "expression");
            array = expression;
            indices = new ArrayList();
            // A null index is dropped by addIndex, so an access built with a null index starts
            // with no indices and computes an empty int array.
            addIndex(index);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            final Trace t = Trace.INSTANCE;
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            t.begin("ArrayAccess.eval");
            
            // Indices are computed first, using value as scratch. Each result is copied into the
            // int array at once, so evaluating the array expression into value afterwards does not
            // lose them.
            final int[] index = computeIndices(r,value);
            t.arg("index: "+Arrays.toString(index));
            
            array.evaluate(r, value);
            t.value("expr: "+value);
            // getPath gets the index array and value itself as its output, so the array held in
            // value is replaced by the selected element. With indices evaluating to 2 and 3, the
            // array passed is {2, 3}, in that order.
            value.getPath(index, value);
            
            t.value("value: "+value);
            
            t.end();
            return value;
        }
        
        // writes nothing
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
        }
        
        @Override
        public DataType getType() {
            // Reports the type of the array expression itself, not the type of an element.
            return array.getType();
        }
        
        @Override
        public void assign(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            final Trace t = Trace.INSTANCE;
            
            t.begin("ArrayAccess.assign");
            
            // Indices are evaluated into a throwaway Value, so value, which carries the data being
            // assigned, stays intact.
            final int[] index = computeIndices(r,new Value());
            t.arg("index: "+Arrays.toString(index));
            t.arg("value: "+value);
            
            // The array is evaluated into its own Value, and setPath places the assigned value at
            // the computed position inside what that evaluation produced.
            final Value tmp = new Value();
            array.evaluate(r, tmp);
            tmp.setPath(index, value);
            
            t.end();
        }
        
        public final void addIndex(Expression expr) {
            // Null index expressions are ignored rather than stored, so indices never contains
            // null.
            if (expr == null) return;
            
            indices.add(expr);
        }
        
        public final int[] computeIndices(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // One slot per index expression. Each is evaluated into value and converted with
            // toInt, so after the loop value holds the result of the last index expression.
            int[] index = new int[indices.size()];
            int i=0;
            for (Object j : indices) {
                ((Expression)j).evaluate(r, value);
                index[i++] = value.toInt();
            }
            return index;
        }
    }
    
    /**
     * Chain of branches where at most one block runs: the first branch whose condition is true.
     * Branches are added through addBranch, and getBlock hands out the newest branch's block to be
     * filled.
     */
    public final static class IfExpression implements Expression, Conditional
    {
        /**
         * Index of the branch added most recently. It starts at -1 and is 0 once the constructor
         * has added the first branch.
         */
        public int currentBranch = -1;
        /**
         * blocks and conditions are parallel lists: addBranch appends to both, so index i pairs
         * condition i with block i. A branch without a test stores a null condition.
         */
        public List blocks;
        public List conditions;
        
        public IfExpression(Expression condition) {
            Intrinsics.checkNotNullParameter(condition, "condition");
            blocks = new ArrayList();
            conditions = new ArrayList();
            final Trace t = Trace.INSTANCE;    // debugging
            t.beginWithLevel("If",4);
            
            t.arg(condition);
            
            // The first branch is added here, so blocks is never empty after construction; getType
            // relies on that when it reads the first block.
            addBranch(condition);
            
            t.end();
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value result) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(result, "value");
            final Trace t = Trace.INSTANCE;
            // onEnter and onExit are called on the interpreter class, not on r, and bracket the
            // whole branch search.
            ScriptInterpreter.onEnter();
            t.begin("If.eval");
            
            // Go through the list of conditions.
            // If any are true, execute the block
            final Value value = new Value(0);
            // All conditions evaluate into one scratch Value, not into result. The method returns
            // result unchanged, and nothing a block produces is copied into it.
            final int size = conditions.size();
            for (int i=0; i<size; i++)
            {
                final Expression expr = (Expression)conditions.get(i);
                // A null condition counts as true and acts as an else branch. Because the loop
                // stops at the first true condition, a null condition placed before other branches
                // would keep them from ever running.
                if (expr != null) {
                    expr.evaluate(r, value);
                } else {
                    value.setBoolean(true);
                }
                t.logBlock("condition["+i+"] = "+value.toBoolean(),3);
                // Example: with conditions [a, b, null] where a is false and b is true, block 1
                // runs and the loop stops; block 2 runs only when both a and b are false.
                if (value.toBoolean()) {
                    final Block block = (Block)blocks.get(i);
                    t.logBlock("executing condition block["+i+"]",3);
                    block.execute(r);
                    break;  // only execute one block
                }
            }
            ScriptInterpreter.onExit();
            t.end();
            return result;
        }
        
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeIfExpression(this);
        }
        
        @Override
        public DataType getType() {
            // type of the first statement of the first block, if it is an expression
            final Statement statement = CollectionsKt.firstOrNull(((Block)blocks.get(0)).
                getStatements());
            // Only the first statement of the first block counts. An empty first block
            // (firstOrNull gives null) or a statement that is not an Expression yields ANY, and
            // later branches never affect the type.
            return (statement instanceof Expression) ? ((Expression)statement).getType()
                    : DataType.ANY;
        }
        
        /**
         * Appends a condition and a fresh empty block together and makes the new branch current,
         * so statements added through getBlock go to the newest branch. It accepts null, which
         * makes the branch unconditional.
         */
        public final void addBranch(Expression condition) {
            conditions.add(condition);
            blocks.add(new Block());
            ++currentBranch;
        }
        
        @Override
        public Block getBlock() {
            // Returns the block of the newest branch. With currentBranch below zero it returns a
            // new Block that is not in blocks.
            return (currentBranch>=0) ? (Block)blocks.get(currentBranch) : new Block();
        }
        
        public final List getBlocks() {
            return blocks;
        }
        
        public final List getConditions() {
            return conditions;
        }
    }
    
    /**
     * An unnamed list of expressions.
     */
    public final class ExpressionList implements Expression
    {
        /**
         * Earlier elements as a nested list, or null at the head of the chain.
         */
        public final ExpressionList first;
        /**
         * The last element of this list, or null.
         */
        public final Expression second;

        /** The code writer's names for first and second. */
        public final ExpressionList getPrevious() { return first; }
        public final Expression getExpression() { return second; }
        
        /**
         * Neither part is null-checked; evaluate and getType both skip a null part.
         */
        public ExpressionList(ExpressionList first, Expression second) {
            this.first = first;
            this.second = second;
            
            final Trace t = Trace.INSTANCE;
            t.begin("ExpressionList");
            t.arg(first);
            t.arg(second);
            t.end();
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            final Trace t = Trace.INSTANCE;
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // first runs its whole chain before second, so elements run left to right and value
            // ends with the last element's result: ExpressionList(ExpressionList(null, a), b)
            // evaluates a, then b, and leaves b's value.
            t.begin("ExpressionList.eval");
            
            t.arg(first);
            t.arg(second);
            
            // value = first evaluate
            if (first != null) first.evaluate(r, value);
            // value = second evaluate
            if (second != null) second.evaluate(r, value);
            
            t.value(value);
            
            t.end();
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeArgumentList(this);
        }
        
        @Override
        public DataType getType() {
            // The type comes from the earliest part that reports one. first is asked before
            // second, and its own getType works toward the head in the same way, so a chain over a
            // and b reports a's type whenever a's getType is non-null.
            if (first!=null) {
                final DataType type = first.getType();
                if (type!=null) return type;
            }
            return (second!=null) ? second.getType() : DataType.ANY;
        }
        
        public final Expression getSecond() {
            return second;
        }
        
        public final ExpressionList getFirst() {
            return first;
        }
    }
    
    public static abstract class Constant implements Expression
    {
        // do nothing. All of the code is already declared in Expression.
    }
    
    /**
     * Holds and evaluates the value exactly as IntegerConstant does. Only accept differs: it goes
     * to writeHexLiteral instead of writeConstant.
     */
    public final class HexConstant extends IntegerConstant
    {
        public HexConstant(long value) {
            super(value);
            // The trace prints the value in decimal; the constructor keeps only the number, not
            // its written form.
            Trace.INSTANCE.log("Hex("+value+")",4);
        }
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeHexLiteral(this);
        }
    }
    
    public class IntegerConstant extends Constant
    {
        /**
         * Public and mutable. TypeRules shares one instance of this class as its zero, so changing
         * this field on that instance changes every place that uses it.
         */
        public long value;
        
        public IntegerConstant(long value) {
            this.value = value;
            // The trace casts to int, so a value outside the int range is logged truncated:
            // 4294967297 is logged as 1, while the stored long is unchanged.
            Trace.INSTANCE.log("Integer("+(int)this.value+")",4);
        }
        
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // Stores the full long into value; the static type is INT regardless of how large the
            // value is.
            value.setLong(this.value);
            return value;
        }
        
        public DataType getType() {
            return DataType.INT;
        }
        
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeConstant(this);
        }
        
        public final long getValue() {
            return value;
        }
        
        public String toString() {
            return String.valueOf(value);
        }
    }
    
    /**
     * Names a NamedConstant can refer to. NamedConstant's switches have a case for each of the
     * four, and a name added without a case there makes getType and getDouble throw
     * NoWhenBranchMatchedException.
     */
    public enum ConstantName
    {
        True, False, PI, E
    }
    
    public class StringConstant extends Constant
    {
        /**
         * The literal text as given, already without whatever surrounded it in the source;
         * evaluate stores it with setString.
         */
        public final String value;
        
        public StringConstant(String str) {
            Intrinsics.checkNotNullParameter(str, "str");
            this.value = str;
            Trace.INSTANCE.log("String("+str+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            value.setString(this.value);
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeStringConstant(this);
        }
        
        @Override
        public DataType getType() {
            return DataType.STRING;
        }
        
        public final String getValue() {
            return value;
        }
    
        public String toString()
        {
            // Returns the raw text with no quotes added, so a constant holding 42 prints the same
            // as the integer 42.
            return this.value;
        }
    }
    
    public class FloatConstant extends Constant
    {
        /**
         * Held as a BigDecimal, so the literal keeps its exact decimal digits. evaluate stores it
         * with setDecimal and getType reports DECIMAL, not FLOAT.
         */
        public BigDecimal value;
        
        public FloatConstant(BigDecimal value) {
            Intrinsics.checkNotNullParameter(value, "value");
            Trace.INSTANCE.log("Float("+value+")",4);
            this.value = value;
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            value.setDecimal(this.value);
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeLiteral(this);
        }
        
        @Override
        public DataType getType() {
            return DataType.DECIMAL;
        }
        
        public final BigDecimal getValue() {
            return value;
        }

        public String toString()
        {
            // BigDecimal.toString may use exponent notation for some scales, so a value built as
            // 1E+3 prints as 1E+3, not 1000.
            return this.value.toString();
        }
    }
    
    /**
     * Reference to a named constant.
     */
    public final class NamedConstant extends Constant
    { 
        public ConstantName constant;
        
        public NamedConstant(ConstantName constant) {
            Intrinsics.checkNotNullParameter(constant, "constant");
            this.constant = constant;
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // The boxed kind follows getType: PI and E store a Double from getDouble, and True and
            // False store a Boolean from isTrue.
            value.setObject( 
                Intrinsics.areEqual(getType(), DataType.FLOAT) ? Double.valueOf(getDouble())
                  : Intrinsics.areEqual(getType(), DataType.BOOLEAN) ? (Object)Boolean.valueOf(isTrue())
                     : Long.valueOf(getLong())
            );
            
            return value;
        }
        
        @Override
        public DataType getType() {
            switch (constant) {
                case True:
                case False: return DataType.BOOLEAN;
                
                case PI:
                case E: return DataType.FLOAT;
            default:
               // Reached only if ConstantName gains a member without a case here.
               throw new NoWhenBranchMatchedException();
            }
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeNameRef(this);
        }
        
        public final ConstantName getConstant() {
            return constant;
        }
        
        public final boolean isTrue() {
            return constant==ConstantName.True;
        }
        
        public double getDouble() {
            switch (constant) {
                // In numeric form True is -1.0 and False is 0.0. evaluate uses isTrue for these
                // two names, but getLong and toString go through this numeric form.
                case True: return -1.0D;
                case False: return 0.0D;
                
                case PI: return Math.PI;
                case E: return Math.E;
            default:
               throw new NoWhenBranchMatchedException();
            }
        }
        
        public long getLong() {
            // The cast truncates toward zero: PI gives 3, E gives 2, True gives -1 and False gives
            // 0.
            return (long)getDouble();
        }
        
        @Override
        public String toString() {
            // Prints the numeric form, so True prints as -1.0 and PI as 3.141592653589793.
            return String.valueOf(getDouble());
        }
    }
    
    public final static class BinaryOperator extends BinaryExpression
    {
        /**
         * The operator word as written. It is matched exactly against BITWISE_OPS and RANGE_OPS,
         * so a word such as AND falls into neither list.
         */
        public final String op;

        /**
         * Set once in the constructor. An op found in neither list leaves both flags false, and
         * evaluate then stores an error instead of a result.
         */
        public final boolean bitwise;
        public final boolean range;

        public final static Companion COMPANION = new Companion();
        /**
         * Each list holds the exact word accepted for its mode; contains uses String.equals, so
         * case matters.
         */
        public static final List BITWISE_OPS = CollectionsKt.listOf(new String[]{"and", "or", "xor", "shl", "shr", "ushr"});
        public static final List RANGE_OPS = CollectionsKt.listOf(new String[]{"..", "downTo"});

        public static final class Companion
		{
		}
        
        public BinaryOperator(Expression lftOp, String op, Expression rtOp) {
            super(lftOp, rtOp);
            Intrinsics.checkNotNullParameter(lftOp, "lftOp");
            Intrinsics.checkNotNullParameter(op, "op");
            Intrinsics.checkNotNullParameter(rtOp, "rtOp");
            this.op = op;
            
            bitwise = BITWISE_OPS.contains(op);
            range = RANGE_OPS.contains(op);
        }
        
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            
            // Each operand is converted to long as soon as it is evaluated, so reusing value for
            // the right operand does not lose the left one.
            if (bitwise) {
                long lft = getLeft().evaluate(r, value).toLong();
                long rt = getRight().evaluate(r, value).toLong();
                
                // Examples: 6 and 3 gives 2, 6 or 3 gives 7, 6 xor 3 gives 5, 1 shl 3 gives 8, -8
                // shr 1 gives -4, and -8 ushr 60 gives 15. Java uses only the low six bits of a
                // long shift count, so shl 65 acts like shl 1.
                switch(op) {
                    case "and":
                        lft &= rt; break;
                    case "or":
                        lft |= rt; break;
                    case "xor":
                        lft ^= rt; break;
                    case "shl":
                        lft <<= (int)rt; break;
                    case "shr":
                        lft >>= (int)rt; break;
                    case "ushr":
                        lft >>>= (int)rt; break;

                    default: break;
                }
                
                value.setLong(lft);
            }
            else if (range) {
                final long lft = getLeft().evaluate(r, value).toLong();
                final long rt = getRight().evaluate(r, value).toLong();
                
                // '..' builds an inclusive LongRange, so 1..3 covers 1, 2 and 3; downTo builds a
                // descending progression, so 5 downTo 3 covers 5, 4 and 3. The range object is
                // stored in value.
                value.setObject(Intrinsics.areEqual(op,"..") ? (new LongRange(lft, rt)) 
                   : (Intrinsics.areEqual(op,"downTo") ? (RangesKt.downTo(lft, rt)) 
                      : (Long.valueOf(lft))
                ));
            }
            else {
                // Neither flag is set: the error goes into value, and the method returns normally
                // instead of throwing.
                value.setError(new RuntimeException("unknown operator "+op), 9L);
            }
            
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeBinaryOperator(this);
        }
        
        public DataType getType() {
            // The static type follows the flags: INT for bitwise ops, ARRAY for ranges, ANY
            // otherwise. computeType returns ANY, but this override means getType never reaches
            // BinaryExpression's rank fallback.
            return bitwise ? DataType.INT : range ? DataType.ARRAY : DataType.ANY;
        }
        
        @Override
        public DataType computeType() {
            return DataType.ANY;
        }
        
        public int precedence() {
            return 11;
        }
        
        public final String getOp() {
            return op;
        }
    }
    
    public final static class RaiseToPower extends BinaryExpression
    {
        public RaiseToPower(Expression left, Expression right) {
            super(left, right);
            Intrinsics.checkNotNullParameter(left, "left");
            Intrinsics.checkNotNullParameter(right, "right");
            Trace.INSTANCE.log("RaiseToPower("+left+", "+right+")",4);
        }
        
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // The left operand is converted to double before the right is evaluated into the same
            // value. Math.pow gives 1024.0 for 2 and 10, and NaN for a negative base with a
            // fractional exponent, such as -8 and 0.5.
            value.setDouble(Math.pow(getLeft().evaluate(r, value).toDouble(),
                getRight().evaluate(r, value).toDouble()));
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writePower(this);
        }
        
        /**
         * Always FLOAT, even for integer operands: 2 raised to 3 evaluates to 8.0.
         */
        public DataType getType() {
            return DataType.FLOAT;
        }
        
        @Override
        public DataType computeType() {
            return DataType.FLOAT;
        }
        
        public int precedence() {
            return 94;
        }
    }
    
    public final class And extends BinaryExpression
    {
        public And(Expression lftOp, Expression rtOp) {
            super(lftOp, rtOp);
            Intrinsics.checkNotNullParameter(lftOp, "lftOp");
            Intrinsics.checkNotNullParameter(rtOp, "rtOp");
            Trace.INSTANCE.log("And("+lftOp+", "+rtOp+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            
            // computeType picks the mode from the operands' static types. If neither side is typed
            // BOOLEAN, both are combined as longs, so 6 And 3 gives 2; otherwise they are combined
            // as booleans.
            if (Intrinsics.areEqual(computeType(), DataType.INT)) {
                value.setLong(getLeft().evaluate(r,value).toLong() &
                    getRight().evaluate(r, value).toLong()
                );
            }
            else {
                // Both operands are evaluated before they are combined, so the right side runs,
                // side effects included, even when the left is false.
                final boolean lftOp = getLeft().evaluate(r,value).toBoolean(),
                   rtOp = getRight().evaluate(r,value).toBoolean();
                value.setBoolean(lftOp&&rtOp);
            }
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeGenericBinary(this);
        }
        
        public DataType computeType() {
            // Returns BOOLEAN as soon as one side is BOOLEAN. Because the result is never ANY, the
            // inherited getType returns this value directly.
            return (!Intrinsics.areEqual(getLeft().getType(), DataType.BOOLEAN)
                    && !Intrinsics.areEqual(getRight().getType(), DataType.BOOLEAN))
                ? DataType.INT : DataType.BOOLEAN;
        }
        
        public boolean isCommutative() {
            return true;
        }
        
        public int precedence() {
            // Uses the same test as computeType, so the bitwise mode always goes with 9 and the
            // logical mode with 6.
            return (!Intrinsics.areEqual(getLeft().getType(), DataType.BOOLEAN)
                  && !Intrinsics.areEqual(getRight().getType(), DataType.BOOLEAN))
                 ? 9 : 6;
        }
    }
    
    public final class Or extends BinaryExpression
    {
        public Or(Expression lftOp, Expression rtOp) {
            super(lftOp, rtOp);
            Intrinsics.checkNotNullParameter(lftOp, "lftOp");
            Intrinsics.checkNotNullParameter(rtOp, "rtOp");
            Trace.INSTANCE.log("Or("+lftOp+", "+rtOp+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            
            // Same mode choice as And: with neither side typed BOOLEAN the operands are ORed as
            // longs, so 6 Or 3 gives 7.
            if (Intrinsics.areEqual(computeType(), DataType.INT))
            {
                value.setLong(getLeft().evaluate(r,value).toLong() |
                    getRight().evaluate(r,value).toLong()
                );
            }
            else {
                // Both operands are evaluated before combining, so the right side runs even when
                // the left is already true.
                final boolean
                   lftOp = getLeft().evaluate(r,value).toBoolean(),
                   rtOp = getRight().evaluate(r,value).toBoolean();
                value.setBoolean(lftOp||rtOp);
            }
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeGenericBinary(this);
        }
        
        public DataType computeType() {
            return (!Intrinsics.areEqual(getLeft().getType(), DataType.BOOLEAN)
                    && !Intrinsics.areEqual(getRight().getType(), DataType.BOOLEAN))
                ? DataType.INT : DataType.BOOLEAN;
        }
        
        public boolean isCommutative() {
            return true;
        }
        
        public int precedence() {
            // Uses the same test as computeType, so the bitwise mode always goes with 10 and the
            // logical mode with 7.
            return (!Intrinsics.areEqual(getLeft().getType(), DataType.BOOLEAN)
                    && !Intrinsics.areEqual(getRight().getType(), DataType.BOOLEAN))
                ? 10 : 7;
        }
    }
    
    public final class Not extends UnaryExpression
    {
        public Not(Expression expr) {
            super(expr);
            Intrinsics.checkNotNullParameter(expr, "expr");
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            final Trace t = Trace.INSTANCE;
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            t.begin("Not.eval");
            
            // The operand is evaluated into value, reduced to a boolean, and value is then
            // overwritten with the negation.
            final boolean bool = getOperand().evaluate(r,value).toBoolean();
            value.setBoolean(!bool);
            
            t.value(!bool);
            
            t.end();
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
        }
        
        @Override
        public DataType getType() {
            return DataType.BOOLEAN;
        }
    }
    
    public final class Equal extends BinaryExpression
    {
        public Equal(Expression lftOp, Expression rtOp) {
            super(lftOp, rtOp);
            Intrinsics.checkNotNullParameter(lftOp, "lftOp");
            Intrinsics.checkNotNullParameter(rtOp, "rtOp");
            Trace.INSTANCE.log("Equal("+lftOp+", "+rtOp+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // The right side goes into a fresh Value so it cannot overwrite the left result before
            // the comparison. Equality means compareTo returned 0.
            final boolean bool = getLeft().evaluate(r,value).compareTo(
                getRight().evaluate(r,new Value())) == 0;
            value.setBoolean(bool);
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeEqual(this);
        }
        
        @Override
        public DataType getType() {
            // The result is BOOLEAN, while computeType returns ANY. Because getType is overridden,
            // the rank fallback in BinaryExpression is not used for this node.
            return DataType.BOOLEAN;
        }
        
        @Override
        public DataType computeType() {
            return DataType.ANY;
        }
        
        public int precedence() {
            return 16;
        }
    }
    
    public final class NotEqual extends BinaryExpression
    {
        public NotEqual(Expression lftOp, Expression rtOp) {
            super(lftOp, rtOp);
            Intrinsics.checkNotNullParameter(lftOp, "lftOp");
            Intrinsics.checkNotNullParameter(rtOp, "rtOp");
            Trace.INSTANCE.log("NotEqual("+lftOp+", "+rtOp+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // Uses a fresh Value for the right side, as Equal does; any nonzero compareTo result
            // counts as not equal.
            final boolean bool = getLeft().evaluate(r,value).compareTo(
                getRight().evaluate(r,new Value())) != 0;
            value.setBoolean(bool);
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeNotEqual(this);
        }
        
        @Override
        public DataType getType() {
            return DataType.BOOLEAN;
        }
        
        @Override
        public DataType computeType() {
            return DataType.ANY;
        }
        
        public int precedence() {
            return 17;
        }
    }
    
    public final class LessThan extends BinaryExpression
    {
        public LessThan(Expression lftOp, Expression rtOp) {
            // A null operand is replaced by the shared zero constant, so LessThan(null, x)
            // compares 0 with x and gives true for x = 5. The other comparisons reject null
            // operands with checkNotNullParameter.
            super(lftOp!=null?lftOp:TYPE_RULES.getZero(),
                rtOp!=null?rtOp:TYPE_RULES.getZero());
            Trace.INSTANCE.log("LessThan("+lftOp+", "+rtOp+")",4);
        }
    
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // A negative compareTo result means the left is smaller. The right side gets its own
            // Value so the left result is still intact when compareTo runs.
            final boolean bool = getLeft().evaluate(r,value).compareTo(
                getRight().evaluate(r,new Value())) < 0;
            value.setBoolean(bool);
            return value;
        }
    
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeLessThan(this);
        }
    
        @Override
        public DataType getType() {
            return DataType.BOOLEAN;
        }
    
        @Override
        public DataType computeType() {
            // NUMBER is only what computeType and getResultType report; getType reports the
            // BOOLEAN result.
            return DataType.NUMBER;
        }
    
        public int precedence() {
            return 18;
        }
    }
    
    public final class LessThanEqual extends BinaryExpression
    {
        public LessThanEqual(Expression lftOp, Expression rtOp) {
            super(lftOp, rtOp);
            Intrinsics.checkNotNullParameter(lftOp, "lftOp");
            Intrinsics.checkNotNullParameter(rtOp, "rtOp");
            Trace.INSTANCE.log("LessThanEqual("+lftOp+", "+rtOp+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // Equality also counts: 3 compared with 3 gives compareTo 0, so the result is true.
            final boolean bool = getLeft().evaluate(r,value).compareTo(
                getRight().evaluate(r,new Value())) <= 0;
            value.setBoolean(bool);
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeLessThanEqual(this);
        }
        
        @Override
        public DataType getType() {
            return DataType.BOOLEAN;
        }
        
        @Override
        public DataType computeType() {
            return DataType.NUMBER;
        }
        
        public int precedence() {
            return 19;
        }
    }
    
    public final class GreaterThan extends BinaryExpression
    {
        public GreaterThan(Expression lftOp, Expression rtOp) {
            super(lftOp, rtOp);
            Intrinsics.checkNotNullParameter(lftOp, "lftOp");
            Intrinsics.checkNotNullParameter(rtOp, "rtOp");
            Trace.INSTANCE.log("GreaterThan("+lftOp+", "+rtOp+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // Only a positive compareTo result gives true: 3 against 2 is true, and 3 against 3 is
            // false.
            final boolean bool = getLeft().evaluate(r,value).compareTo(
                getRight().evaluate(r,new Value())) > 0;
            value.setBoolean(bool);
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeGreaterThan(this);
        }
        
        @Override
        public DataType getType() {
            return DataType.BOOLEAN;
        }
        
        @Override
        public DataType computeType() {
            return DataType.NUMBER;
        }
        
        public int precedence() {
            return 20;
        }
    }
    
    public final class GreaterThanEqual extends BinaryExpression
    {
        public GreaterThanEqual(Expression lftOp, Expression rtOp) {
            super(lftOp, rtOp);
            Intrinsics.checkNotNullParameter(lftOp, "lftOp");
            Intrinsics.checkNotNullParameter(rtOp, "rtOp");
            Trace.INSTANCE.log("GreaterThanEqual("+lftOp+", "+rtOp+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // Zero or positive gives true, so 3 against 3 and 4 against 3 are both true.
            boolean bool = getLeft().evaluate(r,value).compareTo(
                getRight().evaluate(r,new Value())) >= 0;
            value.setBoolean(bool);
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeGreaterThanEqual(this);
        }
        
        @Override
        public DataType getType() {
            return DataType.BOOLEAN;
        }
        
        @Override
        public DataType computeType() {
            return DataType.NUMBER;
        }
        
        public int precedence() {
            return 21;
        }
    }
    
    public final class UnaryMinus extends UnaryExpression {
        public UnaryMinus(Expression expr) {
            super(expr);
            Intrinsics.checkNotNullParameter(expr, "expr");
            Trace.INSTANCE.log("UnaryMinus("+expr+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // negate works on the Value the operand was evaluated into, and its return value
            // becomes this node's result.
            return getOperand().evaluate(r,value).negate();
        }
    
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeUnaryPrefix(this);
        }
    
        @Override
        public DataType getType() {
            // Negation keeps the operand's static type.
            return getOperand().getType();
        }
    }
    
    public final class Cast extends UnaryExpression
    {
        /**
         * Target type. It is public and non-final; getTargetType and getCastType both return this
         * field.
         */
        public DataType castType;

        public final DataType getTargetType() { return castType; }
        
        public Cast(Expression expr, DataType castTo) {
            super(expr);
            Intrinsics.checkNotNullParameter(expr, "expr");
            Intrinsics.checkNotNullParameter(castTo, "castTo");
            final Trace t = Trace.INSTANCE;
            t.beginWithLevel("Cast",4);
            t.arg(expr);
            t.arg(castTo.getTypeId());
            this.castType = castTo;
            t.end();
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // The operand is evaluated into value first, and the conversion then works on that
            // same Value.
            getOperand().evaluate(r,value);
            
            // convert in place, except for type id 13, where the held object converts itself
            final int type = Value.Companion.typeIdOf(this.castType);
            if (type != 13) {
                try {
                    // changeType converts value in place. Any exception it throws is caught and
                    // replaced by the IllegalCast RuntimeException below.
                    value.changeType(type);
                    return value;
                }
                catch(Exception e) {}
            }
            else if (value.getTag()==13) {
                // Only an Accessible held object can convert itself; any other raw object falls
                // through to the exception.
                final Object obj = value.getRaw();
                if (obj instanceof Accessible) {
                    value.setObject(((Accessible)obj).convertTo(this.castType));
                    return value;
                }
            }
            
            // Reached when changeType fails, or when the target id is 13 and the value's tag is
            // not 13 or its raw object is not Accessible. The type name in the message is read
            // after the failed attempt.
            throw new RuntimeException("IllegalCast from "
               +value.getTypeName()+" to "+this.castType.getTypeId());
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeCast(this);
        }
        
        @Override
        public DataType getType() {
            return castType;
        }
        
        public final DataType getCastType() {
            return castType;
        }
    }
    
    public final class Increment extends UnaryExpression
    {
        public final boolean prefix;
        public final AssignableExpression target;

        public final AssignableExpression getTarget() { return target; }
        
        public Increment(Expression expr, boolean prefix) {
            super(expr);
            Intrinsics.checkNotNullParameter(expr, "expr");
            this.prefix = prefix;
            final Trace t = Trace.INSTANCE;
            t.beginWithLevel("Increment",4);
            t.arg(expr);
            t.flag(prefix);
            // The operand is also kept as an AssignableExpression; an operand that is not one
            // makes this constructor fail with ClassCastException.
            this.target = (AssignableExpression)expr;
            t.end();
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            this.target.evaluate(r, value);
            // Prefix returns value itself, which setLong then updates, so the caller sees the new
            // number. Postfix returns a Value built from value before the update. With x = 5, ++x
            // yields 6 and x++ yields 5, and x becomes 6 either way.
            final Value prev = prefix?value:new Value(value);
            value.setLong(value.toLong()+1);
            // The new number is written back through the target's assign, so a stack slot,
            // property or array element is updated the same way a plain assignment updates it.
            this.target.assign(r, value);
            return prev;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeIncrement(this);
        }
        
        public final boolean isPrefix() {
            return prefix;
        }
    }
    
    public final class Decrement extends UnaryExpression
    {
        public final boolean prefix;
        public final AssignableExpression target;

        public final AssignableExpression getTarget() { return target; }
        
        public Decrement(Expression expr, boolean prefix) {
            super(expr);
            Intrinsics.checkNotNullParameter(expr, "expr");
            this.prefix = prefix;
            final Trace t = Trace.INSTANCE;
            t.beginWithLevel("Decrement",4);
            t.arg(expr);
            t.flag(prefix);
            this.target = (AssignableExpression)expr;
            t.end();
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            target.evaluate(r, value);
            // Same flow as Increment with -1: with x = 5 the prefix form yields 4 and the postfix
            // form yields 5, and x becomes 4 either way.
            final Value prev = prefix?value:new Value(value);
            value.setLong(value.toLong()-1);
            target.assign(r, value);
            return prev;
        }
        
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeDecrement(this);
        }
        
        public final boolean isPrefix() {
            return prefix;
        }
    }
    
    /** Plus operator */
    public final class Plus extends BinaryExpression
    {
        public Plus(Expression left, Expression right) {
            super(left, right);
            Intrinsics.checkNotNullParameter(left, "left");
            Intrinsics.checkNotNullParameter(right, "right");
            Trace.INSTANCE.log("Plus("+left+", "+right+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // The operands are passed to add unevaluated; add decides evaluation order and the
            // result.
            return value.add(r, getLeft(), getRight());
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writePlus(this);
        }
        
        @Override
        public DataType computeType() {
            final DataType lftType = getLeft().getType(), rtType = getRight().getType();
            final int lft = TYPE_RULES.typeRank(lftType), rt = TYPE_RULES.typeRank(rtType);
            // Ranks are tested in a fixed order and the first match wins: 15 on either side gives
            // STRING, then 14 gives DATE, then 10 gives DECIMAL, then 8 gives FLOAT, else INT.
            // Ranks 8 and 10 together therefore give DECIMAL.
            return (lft==15 || rt==15)
               ? DataType.STRING
                  : ((lft==14 || rt==14)
                    ? DataType.DATE
                       : ((lft==10 || rt==10)
                         ? DataType.DECIMAL
                            : ((lft==8 || rt==8)
                              ? DataType.FLOAT
                                 : DataType.INT
                         ))
                    );
        }
        
        @Override
        public int precedence() {
            return 22;
        }
        
        @Override
        public boolean isCommutative() {
            return true;
        }
    }
    
    public final class Minus extends BinaryExpression
    {
        public Minus(Expression left, Expression right) {
            super(left, right);
            Intrinsics.checkNotNullParameter(left, "left");
            Intrinsics.checkNotNullParameter(right, "right");
            Trace.INSTANCE.log("Minus("+left+", "+right+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            // Like Plus, the operands go to subtract unevaluated, and subtract decides evaluation
            // order and result.
            return value.subtract(r, getLeft(), getRight());
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeMinus(this);
        }
        
        @Override
        public DataType getType() {
            // Starts from computeType and changes only the DATE case: if the right operand's rank
            // is not numeric (isNumericType accepts ranks 4 through 10), the type becomes FLOAT.
            final DataType type = computeType();
            final int rt = TYPE_RULES.typeRank(getRight().getType());
            
            // return a float if subtracting a non-numeric value from a date
            if (Intrinsics.areEqual(type, DataType.DATE) && !TYPE_RULES.isNumericType(rt)) {
                return DataType.FLOAT;
            }
            else return type;
        }
        
        @Override
        public DataType computeType() {
            final int lft = TYPE_RULES.typeRank(getLeft().getType()),
               rt = TYPE_RULES.typeRank(getRight().getType());
            // Same order as Plus without the STRING step, so ranks 14 and 8 give DATE and ranks 10
            // and 8 give DECIMAL.
            return (lft==14 || rt==14)
                  ? DataType.DATE
                     : (lft==10 || rt==10)
                       ? DataType.DECIMAL
                          : (lft==8 || rt==8)
                            ? DataType.FLOAT : DataType.INT;
        }
        
        @Override
        public int precedence() {
            return 23;
        }
    }
    
    /** Multiply operator */
    public final class Multiply extends BinaryExpression
    {
        public Multiply(Expression left, Expression right) {
            super(left, right);
            Intrinsics.checkNotNullParameter(left, "left");
            Intrinsics.checkNotNullParameter(right, "right");
            Trace.INSTANCE.log("Multiply("+left+", "+right+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            return value.multiply(r, getLeft(), getRight());
        }
        
        /**
         * No accept override here, so output goes through BinaryExpression.accept and
         * writeGenericBinary.
         */
        @Override
        public DataType computeType() {
            final int lft = TYPE_RULES.typeRank(getLeft().getType()),
               rt = TYPE_RULES.typeRank(getRight().getType());
            // Rank 8 is checked before 10, the reverse of Plus and Minus, so ranks 8 and 10
            // together give FLOAT here.
            return (lft==8 || rt==8)
               ? DataType.FLOAT
                  : (lft==10 || rt==10)
                    ? DataType.DECIMAL : DataType.INT;
        }
        
        @Override
        public int precedence() {
            return 24;
        }
    
        @Override
        public boolean isCommutative() {
            return true;
        }
    }
    
    /** Division operator */
    public final class Divide extends BinaryExpression {
        public Divide(Expression left, Expression right) {
            super(left, right);
            Intrinsics.checkNotNullParameter(left, "left");
            Intrinsics.checkNotNullParameter(right, "right");
            Trace.INSTANCE.log("Divide("+left+", "+right+")",4);
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            return value.divide(r, getLeft(), getRight());
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeGenericBinary(this);
        }
        
        @Override
        public DataType computeType() {
            final int lft = TYPE_RULES.typeRank(getLeft().getType()),
               rt = TYPE_RULES.typeRank(getRight().getType());
            // Never INT: two integer operands give FLOAT, and rank 10 on either side gives
            // DECIMAL.
            return (lft==10 || rt==10)
               ? DataType.DECIMAL : DataType.FLOAT;
        }
        
        @Override
        public int precedence() {
            return 25;
        }
    }
    
    /**
     * Modulo operator.
     */
    public final class Modulo extends BinaryExpression
    {
        public Modulo(Expression left, Expression right) {
            super(left, right);
            Intrinsics.checkNotNullParameter(left, "left");
            Intrinsics.checkNotNullParameter(right, "right");
            final Trace t = Trace.INSTANCE;
            t.beginWithLevel("Mod",4);
            t.arg(left);
            t.arg(right);
            t.end();
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            
            // The remainder kind is chosen once, from the operands' common type id: 10 selects the
            // BigDecimal remainder, 8 the double %, and any other id the long %.
            final int type = Value.Companion.commonType(getLeft(), getRight());
            // The right operand goes into its own Value and is evaluated before the left, so its
            // side effects happen first.
            final Value rt = getRight().evaluate(r, new Value());
            getLeft().evaluate(r, value);
            // Java remainders take the dividend's sign: -7 % 3 gives -1 and 7 % -3 gives 1. A zero
            // divisor throws ArithmeticException in the long and BigDecimal branches and gives NaN
            // in the double branch.
            if (type == 10) value.setDecimal(value.toDecimal().remainder(rt.toDecimal()));
            else if (type == 8) value.setDouble(value.toDouble() % rt.toDouble());
            else value.setLong(value.toLong() % rt.toLong());
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeGenericBinary(this);
        }
        
        @Override
        public DataType getType() {
            // Follows the same common type id that evaluate uses, whereas computeType always
            // reports INT.
            return Value.Companion.dataTypeOf(Value.Companion.commonType(getLeft(), getRight()));
        }
        
        @Override
        public DataType computeType() {
            return DataType.INT;
        }
        
        @Override
        public int precedence() {
            return 26;
        }
    }
    
    /** Abstract base class for unary expressions */
    public static abstract class UnaryExpression implements Expression
    {
        /**
         * Set once, non-null, by the constructor; subclasses read it through getOperand.
         */
        public final Expression operand;
        
        public UnaryExpression(Expression expr) {
            Intrinsics.checkNotNullParameter(expr, "expression");
            this.operand = expr;
        }
        
        @Override
        public DataType getType() {
            // Default for subclasses that do not override it: a unary node has its operand's type.
            return operand.getType();
        }
    
        public final Expression getOperand() {
            return operand;
        }
    
        @Override
        public String toString() {
            // Renders the node as Java source: accept runs against a JavaSourceWriter writing into
            // a StringWriter, and the PrintWriter is flushed before the text is read.
            final StringWriter s=new StringWriter();
            final PrintWriter p=new PrintWriter(s);
            accept(new JavaSourceWriter(p));
            p.flush();
            return s.toString();
        }
        
        @Override
        public abstract void accept(Output out);
    }
    
    /** Abstract base class for binary expressions */
    public static abstract class BinaryExpression implements Expression
    {
        /**
         * Both operands are public and mutable, and setRight can replace the right one after
         * construction.
         */
        public Expression left;
        public Expression right;
        
        public BinaryExpression(Expression leftOperand, Expression rightOperand) {
            this.left = leftOperand;
            this.right = rightOperand;
        }
        
        @Override
        public void accept(Output out) {
            // Default output for subclasses that do not override accept.
            out.writeGenericBinary(this);
        }
        
        @Override
        public DataType getType() {
            // A concrete computeType wins; only ANY falls back to ranking the two operand types.
            final DataType type = computeType();
            if (!Intrinsics.areEqual(type, DataType.ANY)) {
                return type;
            }
            // otherwise the higher ranked of the operand types
            final DataType lftType = left.getType();
            final DataType rtType = right.getType();
            final TypeRules rules = TYPE_RULES;
            // maxType takes the higher rank but passes over rank 12 when the other side differs.
            // If the result equals the left rank, the left type is returned, so with equal ranks
            // the left operand's type wins.
            final int rank = rules.maxType(rules.typeRank(lftType), rules.typeRank(rtType));
            if (rank == rules.typeRank(lftType)) {
                return lftType;
            }
            return (rank == rules.typeRank(rtType)) ? rtType : Value.Companion.dataTypeOf(rank);
        }
        
        public final Expression getLeft() {
            return left;
        }
        
        public final Expression getRight() {
            return right;
        }
        
        public boolean isCommutative() {
            return false;
        }
        
        public final void setRight(Expression right) {
            this.right = right;
        }
        
        @Override
        public String toString() {
            // Same rendering as UnaryExpression.toString: the node's accept output through a
            // JavaSourceWriter, captured as a string.
            final StringWriter s=new StringWriter();
            final PrintWriter p=new PrintWriter(s);
            accept(new JavaSourceWriter(p));
            p.flush();
            return s.toString();
        }
        
        public abstract DataType computeType();
        
        public abstract int precedence();

        /** The code writer's names for precedence, computeType and isCommutative. */
        public final int getOperator() { return precedence(); }
        /**
         * getOperator, getResultType and isAssociative only forward to precedence, computeType and
         * isCommutative, so overriding those three changes what the writer sees.
         */
        public final DataType getResultType() { return computeType(); }
        public final boolean isAssociative() { return isCommutative(); }
    }
    
    /** Type ranking rules shared by expressions */
    public final static class TypeRules
    {
        public final static TypeRules INSTANCE = new TypeRules();
        
        /**
         * One shared IntegerConstant zero. ZERO_ALIAS, getZero, defaultExpression and
         * getDefaultValue all return this same instance.
         */
        public final static IntegerConstant ZERO = new IntegerConstant(0L);
        public final static IntegerConstant ZERO_ALIAS = ZERO;
        
        public final  int maxType(int lft, int rt) {
            // Example: maxType(5, 12) gives 5 and maxType(12, 3) gives 3, because a maximum of 12
            // is replaced by the other argument; maxType(12, 12) stays 12, and maxType(7, 9) gives
            // 9.
            final int type = lft>rt ? lft : rt;
            return type==12
               ? (lft==12 ? rt : lft)
                  : type;
        }
        
        public final  boolean isNumericType(int type) {
            // Half-open range: ranks 4 through 10 count as numeric, 11 does not.
            return 4 <= type && type < 11;
        }
        
        public final  int typeRank(DataType cls) {
            Intrinsics.checkNotNullParameter(cls, "cls");
            // A rank is Value's type id for the DataType; the order of these ids drives maxType
            // and the operator type rules.
            return Value.Companion.typeIdOf(cls);
        }
        
        public final IntegerConstant getZero() {
            return ZERO_ALIAS;
        }
        
        public final IntegerConstant defaultExpression() {
            return ZERO;
        }

        public final IntegerConstant getDefaultValue() {
            return ZERO;
        }
    }
    
    /** The current target object ("this"). */
    public final class ThisExpression implements Expression
    {
        public final DataType thisType;
        
        public ThisExpression(DataType thisType) {
            this.thisType = thisType;
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            // Reads the interpreter's current target when evaluated, not when built; inside a
            // PropertyAccess with a receiver object, this is that object until the access restores
            // the previous target.
            value.setObject(r.getTarget());
            return value;
        }
        
        @Override
        public void accept(Output out) {
            out.writeText("this");
        }
        
        @Override
        public DataType getType() {
            // Whatever type the constructor received, unchecked and possibly null.
            return thisType;
        }
    }
    
    public class FunctionCall extends ArgumentsExpression
    {
        public Function function;
        
        public FunctionCall(Function fn) {
            // Mask 1 makes ArgumentsExpression ignore the null list and start from a new empty
            // ArrayList.
            super(null, 1, null);
            Intrinsics.checkNotNullParameter(fn, "fn");
            this.function = fn;
        }
        
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            final Trace t = Trace.INSTANCE;
            t.log("FunctionCall.eval "+function.getName(),3);
            
            // The function receives the current target as its receiver, the argument expressions
            // as a list, and value for its result; whatever invoke returns is the call's result.
            return function.invoke(r, r.getTarget(), getArguments(), value);
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeFunctionCall(this);
        }
        
        @Override
        public DataType getType() {
            // The static type is the function's declared return type, regardless of the arguments.
            return function.getReturnType();
        }
    
        public final Function getFunction() {
            return function;
        }
    
        @Override
        public String toString() {
            return "FunctionCall(function=" + function + ", arguments=" + getArguments() + ")";
        }
    }
    
    public final class LambdaCall extends ArgumentsExpression
    {
        public Expression expression;
        
        public LambdaCall(Expression expression) {
            super(null, 1, null);
            Intrinsics.checkNotNullParameter(expression, "expression");
            this.expression = expression;
        }
    
        @Override
        public Value evaluate(ScriptInterpreter r, Value value) {
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(value, "value");
            Trace t = Trace.INSTANCE;
            
            t.begin("LambdaCall.eval");
            // The call's result is exactly what the wrapped expression leaves in value.
            expression.evaluate(r, value);
            t.value("lambda: "+value.getRaw());
            t.end();
            return value;
        }
        
        @Override
        public void accept(Output out) {
            Intrinsics.checkNotNullParameter(out, "out");
        }
        
        @Override
        public DataType getType() {
            // Reports the wrapped expression's type.
            return expression.getType();
        }
    }
    
    public abstract class ArgumentsExpression implements Expression
    {
        /**
         * Argument expressions; public and non-final, so the list can be replaced as a whole.
         */
        public List arguments;
    
        /**
         * @param arguments List of expressions
         */
        public ArgumentsExpression(List arguments) {
            Intrinsics.checkNotNullParameter(arguments, "arguments");
            this.arguments = arguments;
        }
    
        public ArgumentsExpression(List list, int mask, DefaultConstructorMarker marker) {
            // When bit 1 of mask is set, list is ignored and a fresh ArrayList is used; otherwise
            // list goes through the main constructor's null check, so a null list with mask 0
            // fails there.
            this((mask & 1) != 0? new ArrayList() : list);
        }
    
        public final List getArguments() {
            return this.arguments;
        }
    }
}
