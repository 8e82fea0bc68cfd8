// Stand-in for Google datatransport's event store as TaskRunner reads it: the contexts that have work.
package unnamed;

public interface TaskSource {
    Iterable<Task> loadActive();
}
