// Stand-in for Google datatransport's work scheduler, to which TaskRunner hands each context with its
// attempt number.
package unnamed;

public interface TaskDispatcher {
    void dispatch(Task task, int attempt);
}
