/*
 * Unchecked exception describing a parse failure. It keeps the recognizer, input stream and rule
 * context, and captures the recognizer's state when it is built. The offending token and state can
 * be set afterwards. getExpectedTokens asks the recognizer's ATN which tokens could follow that
 * state in that context.
 */
package unnamed;

import org.antlr.v4.runtime.IntStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.RuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.misc.IntervalSet;

public abstract class DecodeFailure extends RuntimeException {
    public int offendingState;
    public Token offendingToken;
    public final Recognizer<?, ?> recognizer;
    public final IntStream input;
    public final RuleContext context;

    public DecodeFailure(Recognizer<?, ?> recognizer, IntStream input, ParserRuleContext context) {
        // -1 stands for no known state and is kept when the recognizer is null.
        this.offendingState = -1;
        this.recognizer = recognizer;
        this.input = input;
        this.context = context;
        if (recognizer != null) {
            this.offendingState = recognizer.getState();
        }
    }

    public DecodeFailure(String message, Recognizer<?, ?> recognizer, IntStream input, ParserRuleContext context) {
        super(message);
        this.offendingState = -1;
        this.recognizer = recognizer;
        this.input = input;
        this.context = context;
        if (recognizer != null) {
            this.offendingState = recognizer.getState();
        }
    }

    public IntervalSet getExpectedTokens() {
        Recognizer<?, ?> recognizer = this.recognizer;
        // Returns null without a recognizer; otherwise the result depends on the current
        // offendingState, so calling setOffendingState first changes it.
        return recognizer != null ? recognizer.getATN().getExpectedTokens(this.offendingState, this.context) : null;
    }

    public IntStream getInputStream() {
        return this.input;
    }

    public Token getOffendingToken() {
        return this.offendingToken;
    }

    public final void setOffendingState(int offendingState) {
        this.offendingState = offendingState;
    }

    public final void setOffendingToken(Token offendingToken) {
        this.offendingToken = offendingToken;
    }
}
