/*
 * Abstract FlaggedBase subclass whose isDisabled always returns false.
 */
package unnamed;

public abstract class AbstractFlagged extends FlaggedBase {

    @Override
    public boolean isDisabled() {
        return false;
    }
}
