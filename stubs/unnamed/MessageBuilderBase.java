// ItemBuilder's name for the message builder base, ProtoBuilderBase (protobuf-lite's
// GeneratedMessageLite.Builder).
package unnamed;

public abstract class MessageBuilderBase extends ProtoBuilderBase {
    protected MessageBuilderBase(LiteMessage defaultInstance) {
        super(defaultInstance);
    }
}
