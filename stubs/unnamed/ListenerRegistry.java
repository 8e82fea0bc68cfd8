// Stand-in for the registry that ObserverRegistration registers its observer with, from a library that is
// not known: it keeps the observers in the order registered.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {
    public final List<RegistrationObserver> observers = new ArrayList<>();

    public void register(RegistrationObserver observer) {
        observers.add(observer);
    }
}
