// Stand-in for protobuf-lite's MessageLite.Builder, which the message builders here implement.
package unnamed;

public interface MessageBuilder extends LiteMessageView {
}
