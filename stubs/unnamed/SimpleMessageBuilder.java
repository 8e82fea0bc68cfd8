// Stand-in for the protobuf-lite builder of a SimpleMessage; its generated code is not in the sources.
package unnamed;

public final class SimpleMessageBuilder extends ProtoBuilderBase implements MessageBuilder {
    public SimpleMessageBuilder(BuilderScope scope) {
        super(SimpleMessage.getDefaultInstance());
    }
}
