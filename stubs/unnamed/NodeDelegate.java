// Stand-in for the delegate that a TrackedAbstractNode names, from a library that is not known; nothing calls its members, so none are written.
package unnamed;

public interface NodeDelegate {
}
