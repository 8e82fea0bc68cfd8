// Stand-in for Google datatransport's transport context, what TaskRunner dispatches; nothing here reads it.
package unnamed;

public interface Task {
}
