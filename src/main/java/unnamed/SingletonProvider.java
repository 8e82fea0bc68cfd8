/*
 * Dagger factory that supplies ProvidedService from ServiceModule.provide and throws if that
 * returns null. create always returns the single shared factory held in Holder.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonProvider implements Factory {
  public abstract static class Holder {
    public static final SingletonProvider INSTANCE = new SingletonProvider();

    public static SingletonProvider getInstance() {
      return INSTANCE;
    }
  }

  public static SingletonProvider create() {
    return Holder.getInstance();
  }

  public static ProvidedService provideNonNull() {
    return Preconditions.checkNotNull(ServiceModule.provide(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProvidedService get() {
    return provideNonNull();
  }
}
