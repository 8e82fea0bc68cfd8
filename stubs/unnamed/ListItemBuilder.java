// Stand-in for the protobuf-lite builder of a ListItem; its generated code is not in the sources.
package unnamed;

public final class ListItemBuilder extends ProtoBuilderBase implements MessageBuilder {
    public ListItemBuilder() {
        super(new ListItem());
    }
}
