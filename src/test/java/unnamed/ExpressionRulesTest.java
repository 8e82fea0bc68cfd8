/*
 * Builds expression and statement trees by hand and runs them on one ScriptInterpreter, bypassing
 * any parsing. Integer results come back as Long, and a float operand gives a BigDecimal. A
 * Variable pushes its value onto the interpreter's stack when executed, and assignments write back
 * into that stack slot. The last test drives JavaSourceWriter into a StringWriter and reads the
 * text it produced.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.List;
import org.junit.Test;

public class ExpressionRulesTest {
    private final ScriptInterpreter r = new ScriptInterpreter();

    private static Expression n(long value) {
        return new Expression.IntegerConstant(value);
    }

    @Test
    public void moduloAndItsAssignmentGiveTheRemainder() {
        assertEquals(1L, new Expression.Modulo(n(7), n(3)).evaluate(r, new Value()).getRaw());
        // A BigDecimal operand makes the result a BigDecimal: 7.5 mod 2 = 1.5.
        assertEquals(new BigDecimal("1.5"), new Expression.Modulo(new Expression.FloatConstant(new BigDecimal("7.5")), n(2)).evaluate(r, new Value()).getRaw());
        Variable a = new Variable("a", DataType.INT, 0, 0, n(10));
        // Executing the declaration pushes its initial value, 10, onto the stack at slot 0. The
        // assignment below reads and writes that slot.
        a.execute(r);
        // MOD_ASSIGN takes 10 % 4 and stores the result, 2, back into a's slot.
        new Statement.AssignmentStatement(new Expression.StackVarAccess(a), n(4), ProgramParser.MOD_ASSIGN).execute(r);
        assertEquals(2L, r.getStack().valueAt(0).getRaw());
    }

    @Test
    public void sumKeepsItsLeftOperandWhileTheRightIsEvaluated() {
        Expression sum = new Expression.Plus(n(2), new Expression.Multiply(n(3), n(4)));
        // The right operand is itself an expression, 3 · 4 = 12, so the left operand's 2 must
        // still be held when 12 comes back: 2 + 12 = 14.
        assertEquals(14L, sum.evaluate(r, new Value()).getRaw());
        Expression text = new Expression.Plus(new Expression.StringConstant("a"), new Expression.StringConstant("b"));
        assertEquals("ab", text.evaluate(r, new Value()).getRaw());
    }

    @Test
    public void aValueGivenANumberDropsItsOldPayload() {
        Value value = new Value("abc");
        value.setObject(5);
        // Once set to 5, the hash must equal that of a new Value(5), so nothing left over from
        // "abc" may affect it.
        assertEquals(new Value(5).hashCode(), value.hashCode());
    }

    @Test
    public void callsAreWrittenWithTheArgumentsPassed() {
        StringWriter text = new StringWriter();
        JavaSourceWriter writer = new JavaSourceWriter(new PrintWriter(text));
        Expression one = n(1);
        // With no function definition, the argument at index 0 comes back as the very same
        // instance.
        assertSame(one, writer.resolveArgument(null, List.of(one), 0));
        // More arguments than the function declares: the extra one is written as it is.
        writer.writeCallArguments(new FunctionDef("f", "m", DataType.INT), List.of(one));
        writer.getWriter().flush();
        // The single argument is written with one space on each side.
        assertEquals(" 1 ", text.toString());
    }
}
