/*
 * Extends ANTLR's Parser only to pass the token stream through, and nests plain holder classes
 * that carry parse results. Most holders wrap one public, mutable field that the constructor sets.
 * The two empty classes matter only by being present.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;

/**
 * The base class of the generated ProgramParser (its superClass option), and the nodes that the
 * grammar's actions hand to the Interpreter's builders.
 */
public abstract class ParseTree extends org.antlr.v4.runtime.Parser {

    /**
     * The token stream goes straight to ANTLR's Parser, and this class adds no parsing state of
     * its own.
     */
    public ParseTree(TokenStream input) {
        super(input);
    }

    /** Declaration modifiers: 1 public, 2 protected, 4 private, 8 internal, 16 final. */
    public static class Modifiers {
        /**
         * A bit set, so modifiers add up: public final is 1 + 16 = 17, and flags & 4 tests for
         * private.
         */
        public int flags;
    }

    /** The receiver type of an extension function or property. */
    public static class TypeRef {
        public DataType type;

        public TypeRef(DataType type) {
            this.type = type;
        }
    }

    /** A declared type; null when the name names no class. */
    public static class TypeDecl {
        public DataType type;

        public TypeDecl(DataType type) {
            this.type = type;
        }
    }

    /** A single declared variable: a val/var, or a for loop's variable. */
    public static class ForVar {
        public Interpreter.VariableDef variable;

        public ForVar(Interpreter.VariableDef variable) {
            this.variable = variable;
        }
    }

    /** A parenthesized list of variables, such as (a, b). */
    public static class VarList {
        /**
         * An ArrayList that starts empty rather than null and is filled in place, so the variables
         * keep the order they were added in.
         */
        public List<Interpreter.VariableDef> vars = new ArrayList<>();
    }

    /** The subject of a when, or the initial value of a declaration. */
    public static class ConditionNode {
        public Expression expr;

        public ConditionNode(Expression expr) {
            this.expr = expr;
        }
    }

    /** Present when an accessor's body was a block. */
    public static class BlockNode {
    }

    /** Present when an accessor's body was an expression after '='. */
    public static class BodyNode {
    }

    /** A prefix operator's token: - ! ++ --, or + which changes nothing. */
    public static class PrefixOp {
        /**
         * The raw ANTLR token, whose type and text tell which operator was written.
         */
        public Token op;

        public PrefixOp(Token op) {
            this.op = op;
        }
    }
}
