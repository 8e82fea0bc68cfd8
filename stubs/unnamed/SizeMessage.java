// Stand-in for the protobuf-lite message that SizeBuilder builds; it has no fields that the
// sources set, and its generated code is not in them.
package unnamed;

public final class SizeMessage extends LiteMessage {
    private static final SizeMessage DEFAULT_INSTANCE = new SizeMessage();

    public static SizeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
