package unnamed;

/**
 * Adds no members. Subclasses implement Listener themselves.
 */
public abstract class AbstractListener implements Listener {
}
