/*
 * Writes call arguments as Java text on top of AbstractJavaSourceWriter. getKeyword maps token ids
 * to strings from tokenNames. resolveArgument picks a supplied argument or the declared default.
 * writeArgument writes one resolved argument either as an operand or by visiting it, and
 * writeCallArguments lays the arguments out with spaces and commas.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.PrintWriter;
import java.util.List;

/**
 * Writes Java source text, turning token ids into Java keyword text through tokenNames.
 */
public final class JavaSourceWriter extends AbstractJavaSourceWriter {
   /**
    * A stateless Constants instance shared by all writers.
    */
   public static final JavaSourceWriter.Constants Companion = new JavaSourceWriter.Constants((DefaultConstructorMarker)null);
   /**
    * A second id-indexed table, with some entries that differ from tokenNames; getKeyword reads
    * tokenNames, not this one.
    */
   public static final String[] basicTokenNames = new String[]{"", "true", "false", "null", "null", "this", "&&", "||", "!", "&", "|", "^", "~", "<<", ">>", ">>>", "==", "!=", "<", "<=", ">", ">=", "+", "-", "*", "/", "%", "{", "}", "if", "", "else if", "else", "", "while", "", "do", "while", "while", "", "do", "while", "switch", "case", "default", ":", ";", ".", "//", "/*", "*/", "Variant", "Object", "String", "java.util.Date", "boolean", "char", "int", "void", "byte", "short", "int", "double", "float", "double", "public", "protected", "private", "", "static", "abstract", "final", "native", "synchronized", "transient", "volatile", "class", "extends", "implements", "}", "interface", "++", "--", "return", "break", "continue", "break", "try", "catch", "finally", "", "throw", "throws", "^", ""};
   /**
    * Indexed by token id, so entries must stay in id order. Because this array is not final,
    * replacing it changes what getKeyword returns for every writer.
    */
   public static String[] tokenNames = new String[]{"", "true", "false", "null", "null", "this", "&&", "||", "!", "&", "|", "^", "~", "<<", ">>", ">>>", "==", "!=", "<", "<=", ">", ">=", "+", "-", "*", "/", "%", "{", "}", "if", "", "else if", "else", "", "while", "", "do", "while", "while", "", "do", "while", "switch", "case", "default", ":", ";", ".", "//", "/*", "*/", "Variant", "Object", "String", "Date", "boolean", "char", "int", "void", "byte", "short", "int", "long", "float", "double", "java.math.BigDecimal", "public", "protected", "private", "", "static", "abstract", "final", "native", "synchronized", "transient", "volatile", "class", "extends", "implements", "}", "interface", "++", "--", "return", "break", "continue", "break /*GoTo*/", "try", "catch", "finally", "", "throw", "throws", "^", "assert", ":", ""};

   public JavaSourceWriter(PrintWriter outstream) {
      super(outstream, 17);
   }

   @Override
   public String getKeyword(int id) {
      // An id outside the array throws ArrayIndexOutOfBoundsException.
      return tokenNames[id];
   }

   /**
    * Returns the supplied argument at index. If the caller passed fewer arguments, or a null one,
    * it returns the declared parameter's default expression.
    */
   public Expression resolveArgument(FunctionDef f, List arguments, int index) {
      // Example: f declares (a, b), b has a default, and arguments is [x]. Index 0 gives x, and
      // index 1, past the supplied arguments, gives b's default. With f null no declarations
      // exist, so only supplied arguments come back, and an index past both gives null.
      int argcount = arguments.size();
      int declCnt = f != null ? f.getArgCount() : 0;
      Variable var = null;
      if (index < declCnt) {
         var = f.getDeclaration(index);
      }

      Expression expr = index >= argcount ? (var != null ? var.getDefaultExpression() : null) : (Expression)arguments.get(index);
      // A supplied null also falls back to the default, so [x, null] resolves index 1 the same way
      // as [x].
      return expr == null && var != null ? var.getDefaultExpression() : expr;
   }

   /**
    * Typed parameters are written as operands. Parameters of ANY_TYPE, or with no declaration,
    * have their expression visited directly. A null resolved expression writes nothing.
    */
   public void writeArgument(FunctionDef f, List arguments, int index) {
      int declCnt = f != null ? f.getArgCount() : 0;
      // Looked up the same way as in resolveArgument, here only to decide how the expression is
      // written.
      Variable var = index < declCnt && f != null ? f.getDeclaration(index) : null;
      Expression expr = this.resolveArgument(f, arguments, index);
      if (expr != null) {
         if (f != null && var != null && var.getType() != DataType.ANY_TYPE) {
            // A declared, typed parameter goes through writeOperandTo on the shared writer;
            // otherwise the expression writes itself by calling back into this writer through
            // accept.
            this.writeOperandTo(this.getWriter(), expr);
         } else {
            expr.accept(this);
         }
      }

   }

   /**
    * f must not be null. The loop covers whichever count is larger, supplied or declared. Example:
    * 2 arguments and 3 declared parameters write " a, b, d ", where d is the third parameter's
    * default.
    */
   @Override
   public void writeCallArguments(FunctionDef f, List arguments) {
      int argcount = arguments.size();
      int declCnt = f.getArgCount();
      // Example: 3 arguments against 2 declared parameters still loop 3 times, and the third is
      // written as supplied.
      int loopCnt = argcount > declCnt ? argcount : declCnt;
      boolean trailingObjects = false;
      // The surrounding spaces appear only when there is at least one slot, so a call with no
      // arguments and no parameters writes nothing here.
      if (loopCnt > 0) {
         this.getWriter().append(" ");
      }

      for(int i = 0; i < loopCnt; ++i) {
         // A slot that resolves to null still gets its comma, so an empty middle slot writes " a,
         // , c ".
         if (i > 0) {
            this.getWriter().append(", ");
         }

         this.writeArgument(f, arguments, i);
         if (!trailingObjects && i < declCnt && f.getDeclaration(i).getType() == DataType.ANY_TYPE) {
            trailingObjects = true;
         }
      }

      if (loopCnt > 0) {
         this.getWriter().append(" ");
      }

   }

   /**
    * Holds no state; the marker constructor only delegates to the no-argument one.
    */
   public static final class Constants {
      public Constants() {
      }

      public Constants(DefaultConstructorMarker marker) {
         this();
      }
   }
}
