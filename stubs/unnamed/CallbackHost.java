// Stand-in for the host of the callback that ObserverRegistration registers, from a library that is not
// known; nothing calls the callback's members, so none are written.
package unnamed;

public final class CallbackHost {
    private CallbackHost() {
    }

    public interface Callback {
    }
}
