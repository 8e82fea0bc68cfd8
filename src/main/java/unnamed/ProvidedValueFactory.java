/*
 * Dagger factory for ProvidedValue: create returns one shared instance held by InstanceHolder, and
 * each get asks ProvidedValueModule for a value anew.
 */
package unnamed;

import dagger.internal.Preconditions;

public final class ProvidedValueFactory implements ProvidedValueSupplier {
   public static ProvidedValueFactory create() {
      return InstanceHolder.getInstance();
   }

   public static ProvidedValue provideValue() {
      // A null from the module fails here with Dagger's message instead of reaching whoever
      // injected the value.
      return Preconditions.checkNotNull(ProvidedValueModule.provideValue(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public ProvidedValue get() {
      return provideValue();
   }

   public abstract static class InstanceHolder {
      public static final ProvidedValueFactory INSTANCE = new ProvidedValueFactory();

      public static ProvidedValueFactory getInstance() {
         return INSTANCE;
      }
   }
}
