package unnamed;

import kotlin.KotlinNothingValueException;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.List;

public abstract class MainDispatchers {
   public static final boolean SUPPORT_MISSING;

   static {
      SUPPORT_MISSING = false;
   }

   /**
    * With SUPPORT_MISSING false this never returns. It rethrows cause unchanged, or throws
    * IllegalStateException when cause is null.
    */
   public static final MissingMainDispatcher createMissingDispatcher(Throwable cause, String hint) {
      if (SUPPORT_MISSING) {
         return new MissingMainDispatcher(cause, hint);
      } else if (cause != null) {
         throw rethrow(cause);
      } else {
         throwMissingMainDispatcherException();
         // Never reached, since throwMissingMainDispatcherException always throws. It only ends the
         // branch.
         throw new KotlinNothingValueException();
      }
   }

   // Applies the default arguments selected by the mask bits.
   public static MissingMainDispatcher createMissingDispatcherWithDefaults(Throwable cause, String hint, int mask, Object marker) {
      // Example: mask 3 calls createMissingDispatcher(null, null). marker is ignored.
      return createMissingDispatcher((mask & 1) != 0 ? null : cause, (mask & 2) != 0 ? null : hint);
   }

   public static final boolean isFailed(MainCoroutineDispatcher dispatcher) {
      // A dispatcher that failed to load carries a MissingMainDispatcher as its immediate
      // dispatcher.
      return dispatcher.getImmediate() instanceof MissingMainDispatcher;
   }

   public static final Void throwMissingMainDispatcherException() {
      throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, " + "e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
   }

   public static final MainCoroutineDispatcher tryCreateDispatcher(MainDispatcherFactory factory, List factories) {
      MainCoroutineDispatcher result;
      try {
         result = factory.createDispatcher(factories);
      } catch (Throwable e) {
         // Any Throwable from the factory, Errors included, goes through createMissingDispatcher. When
         // SUPPORT_MISSING is false, that rethrows it.
         result = createMissingDispatcher(e, factory.hintOnError());
      }

      return result;
   }

   // Throws any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
