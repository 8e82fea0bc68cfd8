// Stand-in for the base class of AbstractFlagged, from a library that is not known: something that can
// report itself disabled.
package unnamed;

public abstract class FlaggedBase {
    public abstract boolean isDisabled();
}
