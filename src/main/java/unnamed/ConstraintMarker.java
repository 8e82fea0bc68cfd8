/*
 * Abstract base that adds no members to the Marker interface.
 */
package unnamed;

public abstract class ConstraintMarker implements Marker {
}
