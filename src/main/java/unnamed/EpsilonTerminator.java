/*
 * Defines an ANTLR ATN transition that consumes no input and carries an integer priority, while
 * reporting itself to the runtime as an ordinary epsilon edge.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;
import org.antlr.v4.runtime.atn.Transition;

public final class EpsilonTerminator extends Transition {
    public final int priority;

    public EpsilonTerminator(ATNState target) {
        // Without an explicit priority the transition gets -1.
        this(target, -1);
    }

    public EpsilonTerminator(ATNState target, int priority) {
        super(target);
        this.priority = priority;
    }

    @Override
    public final boolean matches(int symbol, int minVocabSymbol, int maxVocabSymbol) {
        // An epsilon edge never matches an input symbol, whatever the vocabulary range.
        return false;
    }

    public final int getPriority() {
        return this.priority;
    }

    @Override
    public final int getSerializationType() {
        return EPSILON;
    }

    @Override
    public final boolean isEpsilon() {
        return true;
    }

    @Override
    public final String toString() {
        return "epsilon";
    }
}
