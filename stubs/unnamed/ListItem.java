// Stand-in for the protobuf-lite message of one entry of a ListMessage; its generated code is not in the
// sources.
package unnamed;

public final class ListItem extends LiteMessage {
}
