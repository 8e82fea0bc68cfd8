/*
 * Runs script code against a current target object, a flag word with an optional pending name, and
 * a frame-based value stack. The target starts as a new instance of the evaluator's root class and
 * can be rebuilt with reinitialize; invokeSafely replaces it only temporarily. reset rewrites the
 * root class's properties from a globals map. resolveClass maps the target to a DataType, and
 * matchesFlags consumes the pending name and certain flag values.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ScriptInterpreter {
    public static final Companion Companion = new Companion();
    public final Value scratch;
    public int flags;
    public Object target;
    public final ValueStack stack;
    public String name;

    public ScriptInterpreter() {
        scratch = new Value();
        target = Interpreter.evaluator.getRootClass().createInstance(this);
        // The 200 is only the backing list's initial capacity; the stack grows past it.
        stack = new ValueStack(200);
    }

    public static void onEnter() {
        Companion.onEnter();
    }

    public static void onExit() {
        Companion.onExit();
    }

    public final int getFlags() {
        return flags;
    }

    public final Object getTarget() {
        return target;
    }

    public final ValueStack getStack() {
        return stack;
    }

    public final String getName() {
        return name;
    }

    public final void setTarget(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "<set-?>");
        target = obj;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void reinitialize() {
        Trace.INSTANCE.begin("init()");
        target = Interpreter.evaluator.getRootClass().createInstance(this);
        Trace.INSTANCE.end();
    }

    public final void reset(Map<String, ? extends Object> globals) {
        Trace.INSTANCE.begin("reset(" + globals + ")");
        ScriptClass rootClass = Interpreter.evaluator.getRootClass();
        // Existing properties are cleared before the globals are defined, so names absent from the
        // map do not survive, and a null map leaves the root class empty. The target instance is
        // not recreated here.
        rootClass.clearAll();

        if (globals != null) {
            for (Map.Entry<String, ? extends Object> entry : globals.entrySet()) {
                String name = entry.getKey();
                Object value = entry.getValue();
                Value initValue = new Value(value);
                rootClass.defineProperty(name, 0, initValue.getType(), initValue);
            }
        }
        Trace.INSTANCE.end();
    }

    public final boolean matchesFlags(String name) {
        // Only with bit 1024 set can the pending name or the flags be cleared. If a stored name
        // differs from the argument, nothing changes. Otherwise the name is dropped: flags 1538
        // are cleared and the result is true, while 1540 is cleared and falls through to false.
        // Example: flags 1540, name "a" and argument "a" return false and leave flags at 0.
        if ((getFlags() & 1024) != 0) {
            String target = getName();
            if (target != null) {
                Intrinsics.checkNotNull(target);
                Intrinsics.checkNotNull(name);
                if (target.compareTo(name) != 0) {
                    return getFlags() != 0;
                }
            }
            this.name = null;
            if (getFlags() == 1538) {
                setFlags(0);
                return true;
            }
            if (getFlags() == 1540) {
                setFlags(0);
            }
        }
        return getFlags() != 0;
    }

    public final DataType resolveClass() {
        DataType metaClass;
        Object target = getTarget();
        String simpleName = target.getClass().getSimpleName();
        String qualifiedName = Reflection.createKotlinClass(target.getClass()).getQualifiedName();

        Trace.INSTANCE.log("Runtime.thisClass(" + target + ") " + simpleName + " " + qualifiedName, 4);

        // Resolution order is a script instance's meta class, then a DataType used as itself, then
        // a builtin looked up by Kotlin qualified name, then by Java simple name, and finally
        // DataType.ANY.
        if (target instanceof ScriptInstance) {
            metaClass = ((ScriptInstance) target).getMetaClass();
        } else if (target instanceof DataType) {
            metaClass = (DataType) target;
        } else {
            if (qualifiedName != null) {
                metaClass = DataType.COMPANION.findBuiltin(qualifiedName);
            } else {
                metaClass = null;
            }
            if (metaClass == null) {
                Intrinsics.checkNotNullExpressionValue(simpleName, "javaClassName");
                metaClass = DataType.COMPANION.findBuiltin(simpleName);
            }
            if (metaClass == null) {
                metaClass = DataType.ANY;
            }
        }
        Trace.INSTANCE.result(metaClass);
        Trace.INSTANCE.end();

        return metaClass;
    }

    public final void invokeSafely(Object obj, Function callback, List<? extends Object> list, Value value) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        Intrinsics.checkNotNullParameter(list, "args");
        Intrinsics.checkNotNullParameter(value, "");

        // The callback may change target through setTarget; the finally block restores the
        // previous target even if the callback throws. A null callback does nothing.
        Object prevTarget = getTarget();
        try {
            if (callback != null) {
                callback.invoke(this, obj, list, value);
            }
        } finally {
            this.target = prevTarget;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final void onEnter() {
        }

        public final void onExit() {
        }
    }

    public static final class ValueStack {
        /**
         * Backing slots are created on demand and never removed. nextSlot is the logical top, and
         * every slot at or above it is free for reuse.
         */
        public final ArrayList values;
        public int currentStackFrame;
        public final Stack<Object> frames;
        public int nextSlot;

        public ValueStack(int capacity) {
            this.values = new ArrayList(capacity);
            this.frames = new Stack<>();
        }

        public final int getCurrentStackFrame() {
            return this.currentStackFrame;
        }

        public final int getNextSlot() {
            return this.nextSlot;
        }

        public final int getSize() {
            return this.nextSlot;
        }

        /**
         * The previous currentStackFrame is not saved, so the caller must keep it and pass it to
         * pop.
         */
        public final void pushFrame(Object obj) {
            this.currentStackFrame = getNextSlot();
            this.frames.push(obj);
        }

        // Drops the given number of slots, never going below zero.
        public final void drop(int count) {
            int remaining = this.nextSlot - count;
            this.nextSlot = remaining;
            if (remaining < 0) {
                this.nextSlot = 0;
            }
        }

        public final void pushValue(Value value, String varName) {
            Intrinsics.checkNotNullParameter(value, "value");
            Intrinsics.checkNotNullParameter(varName, "varName");

            Trace.INSTANCE.begin("Stack.add(" + this.nextSlot + " (" + varName + "), " + value + ")");
            setValueAt(value, this.nextSlot);
            Trace.INSTANCE.end();
        }

        public final void pop(int previousFrame) {
            // Truncates to the base of the frame being left, then restores the caller's base and
            // discards the frame marker.
            popTo(currentStackFrame);
            currentStackFrame = previousFrame;
            frames.pop();
        }

        public final void setValueAt(Value value, int varIndex) {
            // Sanity check: making sure the stack is well-formed (accessing slots linearly or as part of a loop)
            if (varIndex > nextSlot + 1) {
                // Out-of-order writes are only reported by printing a stack trace; the write still
                // proceeds.
                new RuntimeException("Stack.setValueAt(" + value + ", " + varIndex + ") accessing out of order. nextSlot: " + nextSlot + " values.size: " + values.size()).printStackTrace();
            }

            if (varIndex >= values.size()) {
                // Example: with 3 slots and nextSlot 3, writing index 5 prints the warning, adds
                // slots 3 to 5 and sets nextSlot to 6.
                for (int i = this.values.size(); i <= varIndex; i++) {
                    values.add(new Value());
                }
            }

            // Writing below nextSlot leaves nextSlot unchanged; the value is then handed to the
            // slot's copyFrom rather than stored itself.
            if (varIndex >= this.nextSlot) {
                this.nextSlot = varIndex + 1;
            }

            ((Value) values.get(varIndex)).copyFrom(value);
        }

        public final void popTo(int frame) {
            // Example: nextSlot 7 with frame 4 drops 3 slots, leaving nextSlot at 4.
            drop(this.nextSlot - frame);
        }

        public final Value valueAt(int offset) {
            // Offsets are relative to currentStackFrame, so offset 0 is the first slot of the
            // current frame.
            Object obj = this.values.get(this.currentStackFrame + offset);
            Intrinsics.checkNotNullExpressionValue(obj, "values[currentStackFrame + offset]");
            return (Value) obj;
        }

        public final void assignValue(int offset, Value value, String variableName) {
            Intrinsics.checkNotNullParameter(value, "value");
            Intrinsics.checkNotNullParameter(variableName, "variableName");

            Trace.INSTANCE.begin("Stack.assign");
            Trace.INSTANCE.detail(offset + " (" + (currentStackFrame + offset) + " " + variableName + ")");
            Trace.INSTANCE.detail(value);
            // As in valueAt, the offset counts from currentStackFrame; writing past the top
            // extends the stack through setValueAt.
            setValueAt(value, currentStackFrame + offset);
            Trace.INSTANCE.end();
        }
    }
}
