package unnamed;

import org.antlr.v4.runtime.misc.EqualityComparator;

/**
 * Adds no members. Subclasses implement Listener themselves.
 */
public abstract class AbstractListener implements EqualityComparator {
}
