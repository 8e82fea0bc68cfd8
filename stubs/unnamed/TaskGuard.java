// Stand-in for Google datatransport's synchronization guard, inside which TaskRunner runs its work: the
// work runs while the guard holds its lock, and its result is returned.
package unnamed;

import java.util.concurrent.Callable;

public interface TaskGuard {
    <T> T runGuarded(Callable<T> work);
}
