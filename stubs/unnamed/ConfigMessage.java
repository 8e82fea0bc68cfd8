// Stand-in for a protobuf-lite message that a RouteMessage holds; its generated code is not in the
// sources.
package unnamed;

public final class ConfigMessage extends LiteMessage {
}
