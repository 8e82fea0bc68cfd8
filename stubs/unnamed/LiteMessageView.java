// Stand-in for protobuf-lite's MessageLiteOrBuilder: what a message and its builder both are.
package unnamed;

public interface LiteMessageView {
}
