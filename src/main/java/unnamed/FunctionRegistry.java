/*
 * Process-wide table of named functions. define wraps an evaluator in a BuiltinFunction and
 * register stores a ready Function, both under the lower-cased name, and find looks a name up.
 * Every call goes through the one static Hashtable, whose methods are synchronized.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Hashtable;

public final class FunctionRegistry {
   public static final FunctionRegistry INSTANCE;
   public static Hashtable functions;

   public final Function find(String fnName) {
      Intrinsics.checkNotNullParameter(fnName, "fnName");
      // The exact-case lookup hits only for names already in lower case, since stored keys are all
      // lower-cased: find("sin") matches here, while find("SIN") falls through.
      Function fn = (Function)functions.get(fnName);
      if (fn == null) {
         String lower = fnName.toLowerCase();
         Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase()");
         fn = (Function)functions.get(lower);
      }

      // Null when neither the given nor the lower-cased spelling is stored.
      return fn;
   }

   public final void define(String fnName, int index, FunctionEvaluator evaluator, DataType returnType) {
      Intrinsics.checkNotNullParameter(fnName, "fnName");
      Intrinsics.checkNotNullParameter(evaluator, "evaluator");
      Intrinsics.checkNotNullParameter(returnType, "returnType");
      String lower = fnName.toLowerCase();
      Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase()");
      // The function keeps the caller's spelling and only the key is lower-cased, so a later
      // define or register of "Sin" or "SIN" replaces this entry.
      BuiltinFunction function = new BuiltinFunction(fnName, index, evaluator, returnType);
      functions.put(lower, function);
   }

   public final void register(String fnName, Function fn) {
      Intrinsics.checkNotNullParameter(fnName, "fnName");
      Intrinsics.checkNotNullParameter(fn, "fn");
      String lower = fnName.toLowerCase();
      Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase()");
      functions.put(lower, fn);
   }

   static {
      INSTANCE = new FunctionRegistry();
      functions = new Hashtable();
   }
}
