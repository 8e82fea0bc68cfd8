/*
 * Callable that, when called, builds an AppMetadataProvider from the stored source and app name
 * and returns it wrapped in a NamedFunction keyed internal.appMetadata.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
   public final MeasurementSource source;
   public final String appName;

   public AppMetadataCallable(MeasurementSource source, String appName) {
      this.source = source;
      this.appName = appName;
   }

   @Override
   public final Object call() {
      return new NamedFunction("internal.appMetadata", new AppMetadataProvider(this.source, this.appName));
   }
}
