/*
 * Builds a TimeMessage from its default instance; each setter calls copyOnWrite before writing the
 * count or the time in milliseconds into the instance, then returns this for chaining.
 */
package unnamed;

public final class TimeBuilder extends ProtoBuilderBase implements MessageBuilder {
    public TimeBuilder(TimeOptions timeOptions) {
        super(TimeMessage.getDefaultInstance());
    }

    public final TimeBuilder setCount(int count) {
        copyOnWrite();
        TimeMessage.setCount((TimeMessage) this.instance, count);
        return this;
    }

    public final TimeBuilder setTimeMillis(long timeMillis) {
        copyOnWrite();
        TimeMessage.setTimeMillis((TimeMessage) this.instance, timeMillis);
        return this;
    }
}
