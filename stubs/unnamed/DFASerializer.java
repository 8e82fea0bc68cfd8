// Adapter for antlr4-runtime's DFASerializer, which prints only ANTLR's own DFA class: DecisionDfa is a
// copy of that class, so its decision, start state and states are handed to a real DFA that is printed.
package unnamed;

import org.antlr.v4.runtime.Vocabulary;
import org.antlr.v4.runtime.dfa.DFA;

final class DFASerializer extends org.antlr.v4.runtime.dfa.DFASerializer {
    DFASerializer(DecisionDfa decisionDfa, Vocabulary vocabulary) {
        super(toDfa(decisionDfa), vocabulary);
    }

    @SuppressWarnings("unchecked")
    private static DFA toDfa(DecisionDfa decisionDfa) {
        DFA dfa = new DFA(decisionDfa.atnState, decisionDfa.decision);
        dfa.s0 = decisionDfa.precedenceRoot;
        dfa.states.putAll(decisionDfa.states);
        return dfa;
    }
}
