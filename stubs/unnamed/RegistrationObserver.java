// Stand-in for the observer that ObserverRegistration builds from itself, from a library that is not
// known; it hands on the registration's callback.
package unnamed;

public final class RegistrationObserver {
    public final ObserverRegistration registration;

    public RegistrationObserver(ObserverRegistration registration) {
        this.registration = registration;
    }

    public CallbackHost.Callback getCallback() {
        return ObserverRegistration.getCallback(registration);
    }
}
