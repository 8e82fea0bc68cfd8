// Stand-in for the entry that a NodeVisitor tracks a node by, from a library that is not known; nothing calls its members, so none are written.
package unnamed;

public interface TrackingEntry {
}
