/*
 * Builds a RecordMessage through chained setters that all follow one pattern. Each setter calls
 * copyOnWrite, then applies a static RecordMessage mutator to the cast instance, then returns
 * this. Reads such as getCount go straight to the instance without copying. Every builder starts
 * from RecordMessage's default instance.
 */
package unnamed;

public final class RecordBuilder extends ProtoBuilderBase implements LiteMessageView {
    public final RecordBuilder setName(String name) {
        // copyOnWrite comes before every change to instance, and each mutator below keeps that
        // order.
        copyOnWrite();
        RecordMessage.setName((RecordMessage) this.instance, name);
        return this;
    }

    public final RecordBuilder setDescription(String description) {
        copyOnWrite();
        RecordMessage.setDescription((RecordMessage) this.instance, description);
        return this;
    }

    public final int getCount() {
        // A read does not change instance, so no copyOnWrite comes before it.
        return ((RecordMessage) this.instance).getCount();
    }

    public final RecordBuilder addAllItems(Iterable iterable) {
        copyOnWrite();
        RecordMessage.addAllItems((RecordMessage) this.instance, iterable);
        return this;
    }

    public final RecordBuilder mergeFrom(RecordBuilder other) {
        copyOnWrite();
        // The other builder's contribution is its buildPartial result, which
        // RecordMessage.mergeFrom merges into this builder's instance.
        RecordMessage.mergeFrom((RecordMessage) this.instance, (RecordMessage) other.buildPartial());
        return this;
    }

    /**
     * clearFirst through clearFourth each reset one field through RecordMessage's own clear
     * method, in the same copyOnWrite pattern.
     */
    public final RecordBuilder clearFirst() {
        copyOnWrite();
        RecordMessage.clearFirst((RecordMessage) this.instance);
        return this;
    }

    public final RecordBuilder clearSecond() {
        copyOnWrite();
        RecordMessage.clearSecond((RecordMessage) this.instance);
        return this;
    }

    public final RecordBuilder clearThird() {
        copyOnWrite();
        RecordMessage.clearThird((RecordMessage) this.instance);
        return this;
    }

    public final RecordBuilder clearFourth() {
        copyOnWrite();
        RecordMessage.clearFourth((RecordMessage) this.instance);
        return this;
    }

    public final RecordBuilder setScore(double newScore) {
        copyOnWrite();
        RecordMessage.setScore((RecordMessage) this.instance, newScore);
        return this;
    }

    public final RecordBuilder setTimestamp(long timestamp) {
        copyOnWrite();
        RecordMessage.setTimestamp((RecordMessage) this.instance, timestamp);
        return this;
    }


    public RecordBuilder(TimeOptions options) {
        // A fresh builder holds the default record until a setter runs.
        super(RecordMessage.getDefaultInstance());
    }

}
