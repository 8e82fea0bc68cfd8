// Stand-in for constraintlayout-core's SolverVariable: the unknown position of one anchor in an
// EquationSystem.
package unnamed;

public final class SystemVariable {
    public final Anchor anchor;
    public final int id;

    public SystemVariable(Anchor anchor, int id) {
        this.anchor = anchor;
        this.id = id;
    }

    @Override
    public String toString() {
        return anchor.owner.getName() + "." + anchor.side;
    }
}
