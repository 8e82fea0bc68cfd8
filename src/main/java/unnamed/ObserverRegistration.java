/*
 * Ties a callback to a listener registry by building a RegistrationObserver around this object and
 * registering it during construction.
 */
package unnamed;

public final class ObserverRegistration {
   public final CallbackHost.Callback callback;
   public final ListenerRegistry registry;
   public final RegistrationObserver observer;

   public ObserverRegistration(ListenerRegistry registry, CallbackHost.Callback callback) {
      this.callback = callback;
      this.registry = registry;
      // Both fields are assigned before the observer is built and registered, so the observer can
      // reach them through this object from the start.
      this.observer = new RegistrationObserver(this);
      registry.register(this.observer);
   }

   public static CallbackHost.Callback getCallback(ObserverRegistration registration) {
      return registration.callback;
   }
}
