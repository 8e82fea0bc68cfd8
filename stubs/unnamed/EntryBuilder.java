// Stand-in for the protobuf-lite builder of a EntryMessage; its generated code is not in the sources.
package unnamed;

public final class EntryBuilder extends ProtoBuilderBase implements MessageBuilder {
    public EntryBuilder() {
        super(new EntryMessage());
    }
}
