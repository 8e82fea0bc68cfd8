// Stand-in for constraintlayout-core's LinearSystem as Barrier feeds it (its members go by other names
// there): it keeps the variables and the constraints it is given, written out. Solving them is the work
// of a layout engine, which is not rebuilt here.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EquationSystem {
    public final List<SystemVariable> variables = new ArrayList<>();
    public final List<String> constraints = new ArrayList<>();

    public SystemVariable createVariable(Anchor anchor) {
        // Each call makes a new variable, even for an anchor seen before; LinearSystem reuses the
        // variable an anchor already holds.
        SystemVariable variable = new SystemVariable(anchor, variables.size());
        variables.add(variable);
        return variable;
    }

    public void addFixedValue(SystemVariable variable, int value) {
        constraints.add(variable + " = " + value);
    }

    /** a stays at or below b + margin. */
    public void addLowerBarrier(SystemVariable a, SystemVariable b, int margin, boolean hasMatchConstraintWidgets) {
        constraints.add(a + " <= " + b + " + " + margin);
    }

    /** a stays at or above b + margin. */
    public void addGreaterBarrier(SystemVariable a, SystemVariable b, int margin, boolean hasMatchConstraintWidgets) {
        constraints.add(a + " >= " + b + " + " + margin);
    }

    public void addEquality(SystemVariable a, SystemVariable b, int margin, int strength) {
        constraints.add(a + " = " + b + " + " + margin + " (strength " + strength + ")");
    }
}
