// Stand-in for the protobuf-lite message that ScriptHandle builds; it has no fields that the
// sources set, and its generated code is not in them.
package unnamed;

public final class ScriptHandleMessage extends LiteMessage {
    private static final ScriptHandleMessage DEFAULT_INSTANCE = new ScriptHandleMessage();

    public static ScriptHandleMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
