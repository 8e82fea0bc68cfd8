package unnamed;

public final class MessageBuilder2 extends ProtoBuilderBase implements LiteMessageView {
    public final MessageBuilder2 setName(String name) {
        copyOnWrite();
        Message2.setName((Message2) this.instance, name);
        return this;
    }

    public final MessageBuilder2 setDescription(String description) {
        copyOnWrite();
        Message2.setDescription((Message2) this.instance, description);
        return this;
    }

    public final int getCount() {
        return ((Message2) this.instance).getCount();
    }

    public final MessageBuilder2 addAllItems(Iterable iterable) {
        copyOnWrite();
        Message2.addAllItems((Message2) this.instance, iterable);
        return this;
    }

    public final MessageBuilder2 mergeFrom(MessageBuilder2 other) {
        copyOnWrite();
        Message2.mergeFrom((Message2) this.instance, (Message2) other.buildPartial());
        return this;
    }

    public final MessageBuilder2 clearFirst() {
        copyOnWrite();
        Message2.clearFirst((Message2) this.instance);
        return this;
    }

    public final MessageBuilder2 clearSecond() {
        copyOnWrite();
        Message2.clearSecond((Message2) this.instance);
        return this;
    }

    public final MessageBuilder2 clearThird() {
        copyOnWrite();
        Message2.clearThird((Message2) this.instance);
        return this;
    }

    public final MessageBuilder2 clearFourth() {
        copyOnWrite();
        Message2.clearFourth((Message2) this.instance);
        return this;
    }

    public final MessageBuilder2 setScore(double newScore) {
        copyOnWrite();
        Message2.setScore((Message2) this.instance, newScore);
        return this;
    }

    public final MessageBuilder2 setTimestamp(long timestamp) {
        copyOnWrite();
        Message2.setTimestamp((Message2) this.instance, timestamp);
        return this;
    }


    public MessageBuilder2(TimeOptions options) {
        super(Message2.getDefaultInstance());
    }

}
