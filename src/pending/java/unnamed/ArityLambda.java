package unnamed;

public abstract class ArityLambda extends ContinuationBase implements FunctionWithArity {
    public final int arity;

    public ArityLambda(int arity, CompletionHandle completion) {
        super(completion);
        this.arity = arity;
    }

    @Override // unnamed.FunctionWithArity
    public int getArity() {
        return this.arity;
    }

    @Override // unnamed.ContinuationBase
    public String toString() {
        // Without a completion, the lambda renders itself through renderLambdaToString. Otherwise
        // the base text is used.
        if (getCompletion() == null) {
            String renderLambdaToString = ReflectionSupport.renderLambdaToString(this);
            KotlinIntrinsics.checkExpressionNotNull(renderLambdaToString, "renderLambdaToString(this)");
            return renderLambdaToString;
        }
        return super.toString();
    }
}
