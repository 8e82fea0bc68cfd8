package unnamed;

import org.antlr.v4.runtime.misc.EqualityComparator;

/**
 * Adds no members. Subclasses implement EqualityComparator themselves.
 */
public abstract class AbstractListener implements EqualityComparator {
}
