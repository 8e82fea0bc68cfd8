// Stand-in for the interface of ConstraintMarker, from a library that is not known; nothing calls its
// members, so none are written.
package unnamed;

public interface Marker {
}
