// Stand-in for constraintlayout-core's ConstraintAnchor as Barrier uses it (its members go by other names
// there): one side of a widget, maybe connected to another anchor with a margin.
package unnamed;

public class Anchor {
    public enum Side { LEFT, TOP, RIGHT, BOTTOM }

    public final Widget owner;
    public final Side side;
    public Anchor target;
    public int margin;
    public SystemVariable variable;
    private int resolvedPosition;

    public Anchor(Widget owner, Side side) {
        this.owner = owner;
        this.side = side;
    }

    public boolean isConnected() {
        return target != null;
    }

    public int getResolvedPosition() {
        return resolvedPosition;
    }

    public void setResolvedPosition(int position) {
        resolvedPosition = position;
    }
}
