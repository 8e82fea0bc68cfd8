/*
 * Describes a script function and runs it on the interpreter's stack. Index 0 of declarations
 * holds the function's own-named variable, which carries the return type and receives the return
 * value; one entry per parameter follows, so parameter i lives at i + 1. invoke evaluates the
 * call's argument expressions and pushes a frame with a default for every declaration. It then
 * writes the arguments over slots 1 onward, runs the body block, reads slot 0 as the result and
 * pops back to the caller's frame.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

public class FunctionDef implements Function, Conditional {
    public static final Companion Companion = new Companion();
    public final String functionName;
    public String moduleName;
    public int scopeIndex;
    public final Block scope;
    /**
     * Index 0 is the return slot added by the constructor; getArgCount subtracts 1 and
     * getDeclaration adds 1 to account for it.
     */
    public List<Variable> declarations = new ArrayList();
    public int flags = 8;

    public FunctionDef(String name, String moduleName, DataType returnType) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(returnType, "returnType");
        this.functionName = name;
        this.moduleName = moduleName;
        this.scope = new Block();
        // The return slot is declared in the evaluator's symbol table under the function's own
        // name with type ANY; setReturnType can change its type later.
        Variable var = Interpreter.evaluator.getSymbolTable().declareVariable(getName(), DataType.ANY, null);
        addDeclaration(var);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Builds the function, then overwrites the default flags of 8 with the given value.
         */
        public final FunctionDef create(String name, int flags, DataType returnType, String module) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(returnType, "returnType");
            Intrinsics.checkNotNullParameter(module, "module");
            FunctionDef fd = new FunctionDef(name, module, returnType);
            fd.setFlags(flags);
            return fd;
        }
    }

    @Override
    public String getName() {
        return this.functionName;
    }

    @Override
    public Value invoke(ScriptInterpreter r, Object self, List args, Value returnValue) {
        Intrinsics.checkNotNullParameter(r, "r");
        Intrinsics.checkNotNullParameter(args, "args");
        Intrinsics.checkNotNullParameter(returnValue, "retVal");
        Trace.INSTANCE.enter("ScriptFunction.invoke");
        Trace.INSTANCE.note(getName());
        Trace.INSTANCE.log("args: " + (this.declarations.size() - 1) + " passed in: " + args.size() + " " + args);
        int passedInCount = args.size();
        List passedIn = new ArrayList();
        int i = 0;
        // Arguments are evaluated before the new frame is pushed, so their expressions see the
        // caller's variables.
        while (i < passedInCount) {
            int index = i;
            i++;
            Value value = ((Expression) args.get(index)).evaluate(r, new Value());
            passedIn.add(value);
        }
        // Saves the caller's frame position so pop can unwind to it after the body runs.
        int previousFrame = r.getStack().getCurrentStackFrame();
        r.getStack().pushFrame(self);
        // Every slot is pushed with its default first, so an argument that isn't passed keeps its
        // default, and one without a default is pushed empty.
        for (Variable var : this.declarations) {
            Value defaultVal = new Value();
            int argType = var.getTypeCode();
            defaultVal.changeType(argType);
            Expression defaultValueExpr = var.getDefaultValue();
            if (defaultValueExpr != null) {
                defaultValueExpr.evaluate(r, defaultVal);
                Trace.INSTANCE.log(var.getName() + " default = " + defaultVal);
                // type code 13 keeps whatever type the default expression produced
                if (argType != 13) {
                    defaultVal.changeType(argType);
                }
            }
            r.getStack().pushValue(defaultVal, var.getName());
        }
        // slot 0 holds the return value, the arguments start at slot 1
        int n = 0;
        while (n < passedInCount) {
            int argIndex = n;
            n++;
            // Argument k goes to slot k + 1 under parameter k's name, and passing more arguments
            // than getArgCount makes the declarations lookup throw IndexOutOfBoundsException. For
            // a two-parameter function called with one argument, slot 1 is overwritten and slot 2
            // keeps its default.
            r.getStack().assignValue(argIndex + 1, (Value) passedIn.get(argIndex), this.declarations.get(argIndex + 1).getName());
        }
        getBlock().execute(r);
        // A return ends here: its flags must not stop the caller's statements.
        r.setFlags(0);
        // Slot 0 is the function's own-named variable, where the body leaves its result.
        returnValue.setObject(r.getStack().valueAt(0));
        r.getStack().pop(previousFrame);
        Trace.INSTANCE.exit();
        return returnValue;
    }

    public DataType getType() {
        return this.declarations.get(0).getDataType();
    }

    public static FunctionDef create(String name, int flags, DataType returnType, String module) {
        return Companion.create(name, flags, returnType, module);
    }

    @Override
    public DataType getReturnType() {
        return getType();
    }

    public String getFunctionName() {
        return functionName;
    }

    public final void addDeclaration(Variable decl) {
        Intrinsics.checkNotNullParameter(decl, "decl");
        this.declarations.add(decl);
    }

    @Override
    public Block getBlock() {
        return this.scope;
    }

    public final Variable getDeclaration(int index) {
        return this.declarations.get(index + 1);
    }

    public final int getFlags() {
        return this.flags;
    }

    public int getArgCount() {
        return this.declarations.size() - 1;
    }

    public final int getScopeIndex() {
        return this.scopeIndex;
    }

    public final void setFlags(int i) {
        this.flags = i;
    }

    /**
     * Changes the type of the return slot in place, and skips the write when the slot already has
     * that type.
     */
    public void setReturnType(DataType type) {
        Intrinsics.checkNotNullParameter(type, "ret");
        Variable var = this.declarations.get(0);
        if (var.getDataType() == type) {
            return;
        }
        var.setDataType(type);
    }

    public final void setScopeIndex(int i) {
        this.scopeIndex = i;
    }

    @Override
    public String toString() {
        return "ScriptFunction(name='" + getName() + "', moduleName=" + this.moduleName + ", args=" + this.declarations + ')';
    }
}
