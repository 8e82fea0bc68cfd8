// Stand-in for the type of the global handler that ConfigHolder holds, from an SDK that is not known;
// nothing calls its members, so none are written.
package unnamed;

public interface DelegateHandler {
}
