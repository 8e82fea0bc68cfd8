/*
 * Keeps the DFA state cache for one parser decision, using ANTLR runtime state and config types.
 * When the decision state is a star-loop entry flagged as a precedence decision, the constructor
 * creates an empty, non-accepting root whose edges array is indexed by precedence level. The
 * getter and setter read and grow that array. getSortedStates returns the keys of the states map
 * ordered by state number, and describe renders the DFA through DFASerializer.
 */
package unnamed;

import org.antlr.v4.runtime.Vocabulary;
import org.antlr.v4.runtime.atn.ATNConfigSet;
import org.antlr.v4.runtime.atn.DecisionState;
import org.antlr.v4.runtime.atn.StarLoopEntryState;
import org.antlr.v4.runtime.dfa.DFAState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecisionDfa {
    
    public final DecisionState atnState;
    public final int decision;
    /**
     * Raw map whose keys are treated as DFAState by getSortedStates; any other key type makes
     * sorting throw ClassCastException.
     */
    public final Map states;
    public final boolean precedenceEnabled;
    // For precedence DFAs, the root's edges hold one start state per precedence level.
    public volatile DFAState precedenceRoot;

    public DecisionDfa(DecisionState atnState, int decision) {
        this.states = new HashMap();
        this.atnState = atnState;
        this.decision = decision;
        boolean precedenceDfa = false;
        if (atnState instanceof StarLoopEntryState) {
            if (((StarLoopEntryState) atnState).isPrecedenceDecision) {
                // The root holds no configurations; its edges start at length zero and grow on
                // demand in setPrecedenceStartState.
                DFAState precedenceStartState = new DFAState(new ATNConfigSet());
                precedenceStartState.edges = new DFAState[0];
                precedenceStartState.isAcceptState = false;
                precedenceStartState.requiresFullContext = false;
                this.precedenceRoot = precedenceStartState;
                precedenceDfa = true;
            }
        }
        this.precedenceEnabled = precedenceDfa;
    }

    public final boolean isPrecedenceDfa() {
        return this.precedenceEnabled;
    }

    public final DFAState getPrecedenceStartState(int precedence) {
        DFAState precedenceStartState;
        if (!isPrecedenceDfa()) {
            throw new IllegalStateException("Only precedence DFAs may contain a precedence start state.");
        }
        // An index past the array yields null rather than an exception, e.g. with three edges,
        // precedence 5 returns null.
        if (precedence < 0 || precedence >= this.precedenceRoot.edges.length) {
            precedenceStartState = null;
        } else {
            precedenceStartState = this.precedenceRoot.edges[precedence];
        }
        return precedenceStartState;
    }

    public final void setPrecedenceStartState(int precedence, DFAState startState) {
        if (!isPrecedenceDfa()) {
            throw new IllegalStateException("Only precedence DFAs may contain a precedence start state.");
        }
        // Negative precedences are ignored silently instead of throwing.
        if (precedence < 0) {
            return;
        }
        // Locking on the root keeps two concurrent setters from each copying the old array and
        // losing the other's entry; reads in the getter take no lock.
        synchronized (this.precedenceRoot) {
            int length = this.precedenceRoot.edges.length;
            if (precedence >= length) {
                // Grows to exactly precedence + 1, e.g. length 0 and precedence 2 gives three
                // slots with 0 and 1 left null.
                this.precedenceRoot.edges = Arrays.copyOf(this.precedenceRoot.edges, precedence + 1);
            }
            this.precedenceRoot.edges[precedence] = startState;
        }
    }

    public List getSortedStates() {
        ArrayList list = new ArrayList(states.keySet());
        Collections.sort(list, new Comparator() {
            public int compareStates(DFAState o1, DFAState o2) {
                return o1.stateNumber - o2.stateNumber;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareStates((DFAState) o1, (DFAState) o2);
            }
        });
        return list;
    }

    @Override
    public String toString() {
        return describe(VocabularyImpl.EMPTY);
    }

    public String describe(Vocabulary vocabulary) {
        // Only the constructor sets precedenceRoot, and only for precedence decisions, so other
        // DFAs describe as an empty string unless the field is assigned from outside.
        if (precedenceRoot == null) {
            return "";
        }
        return new DFASerializer(this, vocabulary).toString();
    }
}
