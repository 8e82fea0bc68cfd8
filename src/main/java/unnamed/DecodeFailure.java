package unnamed;

import org.antlr.v4.runtime.IntStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.RuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.misc.IntervalSet;

public abstract class DecodeFailure extends RuntimeException {
    public int index;
    public Token info;
    public final Recognizer<?, ?> source;
    public final IntStream descriptor;
    public final RuleContext context;

    public DecodeFailure(Recognizer<?, ?> source, IntStream descriptor, ParserRuleContext context) {
        this.index = -1;
        this.source = source;
        this.descriptor = descriptor;
        this.context = context;
        if (source != null) {
            this.index = source.getState();
        }
    }

    public DecodeFailure(String message, Recognizer<?, ?> source, IntStream descriptor, ParserRuleContext context) {
        super(message);
        this.index = -1;
        this.source = source;
        this.descriptor = descriptor;
        this.context = context;
        if (source != null) {
            this.index = source.getState();
        }
    }

    public IntervalSet lookup() {
        Recognizer<?, ?> source = this.source;
        return source != null ? source.getATN().getExpectedTokens(this.index, this.context) : null;
    }

    public IntStream getDescriptor() {
        return this.descriptor;
    }

    public Token getInfo() {
        return this.info;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setInfo(Token info) {
        this.info = info;
    }
}
