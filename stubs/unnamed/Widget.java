// Stand-in for constraintlayout-core's ConstraintWidget as Barrier uses it (Barrier is a copy of that
// library's Barrier, but every member it calls goes by another name there): a box with four anchors,
// whose position on each axis is resolved once known.
package unnamed;

public class Widget {
    public enum SizeMode { FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT }

    public final Anchor left = new Anchor(this, Anchor.Side.LEFT);
    public final Anchor right = new Anchor(this, Anchor.Side.RIGHT);
    public final Anchor top = new Anchor(this, Anchor.Side.TOP);
    public final Anchor bottom = new Anchor(this, Anchor.Side.BOTTOM);
    /** Indexed 0 left, 1 right, 2 top, 3 bottom. */
    public final Anchor[] anchors = {left, right, top, bottom};
    public Widget parent;
    public int x;
    public int y;
    public int width;
    public int height;
    public String name;
    public boolean gone;
    public SizeMode horizontalSizeMode = SizeMode.FIXED;
    public SizeMode verticalSizeMode = SizeMode.FIXED;
    public final boolean[] inBarrier = new boolean[2];
    private boolean horizontallyResolved;
    private boolean verticallyResolved;

    public String getName() {
        return name;
    }

    public Anchor getAnchor(Anchor.Side side) {
        switch (side) {
            case LEFT:
                return left;
            case RIGHT:
                return right;
            case TOP:
                return top;
            default:
                return bottom;
        }
    }

    public SizeMode getHorizontalSizeMode() {
        return horizontalSizeMode;
    }

    public SizeMode getVerticalSizeMode() {
        return verticalSizeMode;
    }

    /** A gone widget takes no part in a barrier. */
    public boolean canJoinBarrier() {
        return !gone;
    }

    public boolean isHorizontallyResolved() {
        return horizontallyResolved;
    }

    public boolean isVerticallyResolved() {
        return verticallyResolved;
    }

    public void setResolvedHorizontal(int start, int end) {
        left.setResolvedPosition(start);
        right.setResolvedPosition(end);
        x = start;
        width = end - start;
        horizontallyResolved = true;
    }

    public void setResolvedVertical(int start, int end) {
        top.setResolvedPosition(start);
        bottom.setResolvedPosition(end);
        y = start;
        height = end - start;
        verticallyResolved = true;
    }

    /** Marks the widget as inside a barrier on orientation 0 (horizontal) or 1 (vertical). */
    public void setInBarrier(int orientation, boolean value) {
        inBarrier[orientation] = value;
    }

    /** Gives each anchor its variable in system. */
    public void addToSystem(EquationSystem system, boolean optimize) {
        // Only variables are made here, while ConstraintLayout's addToSolver also adds the
        // widget's constraint equations to the system.
        for (Anchor anchor : anchors) {
            anchor.variable = system.createVariable(anchor);
        }
    }
}
