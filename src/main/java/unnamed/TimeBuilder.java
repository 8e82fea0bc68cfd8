package unnamed;

public final class TimeBuilder extends ProtoBuilderBase implements MessageBuilder {
    public TimeBuilder(TimeOptions timeOptions) {
        super(TimeMessage.getDefaultInstance());
    }

    /**
     * Setters copy before mutating and return this, so calls chain, e.g.
     * setCount(3).setTimeMillis(1000).
     */
    public final TimeBuilder setCount(int i) {
        copyOnWrite();
        TimeMessage.setCount((TimeMessage) this.instance, i);
        return this;
    }

    public final TimeBuilder setTimeMillis(long j) {
        copyOnWrite();
        TimeMessage.setTimeMillis((TimeMessage) this.instance, j);
        return this;
    }
}
