// Stand-in for the protobuf-lite builder of a ConfigMessage; its generated code is not in the sources.
package unnamed;

public final class ConfigBuilder extends ProtoBuilderBase implements MessageBuilder {
    public ConfigBuilder() {
        super(new ConfigMessage());
    }
}
