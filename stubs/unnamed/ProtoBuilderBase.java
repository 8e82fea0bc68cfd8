// Stand-in for protobuf-lite's GeneratedMessageLite.Builder, the base of the message builders here
// (ItemBuilder, ListBuilder, RecordBuilder, RouteBuilder, ...); the real one builds only real generated
// messages. It changes a copy of its message: the first change after a build copies it, so a built
// message never changes.
package unnamed;

public abstract class ProtoBuilderBase {
    public LiteMessage instance;
    private boolean ownCopy;

    protected ProtoBuilderBase(LiteMessage defaultInstance) {
        this.instance = defaultInstance;
    }

    protected final void copyOnWrite() {
        if (!ownCopy) {
            instance = instance.copy();
            ownCopy = true;
        }
    }

    public final LiteMessage buildPartial() {
        ownCopy = false;
        return instance;
    }

    /**
     * There is no initialization check here, unlike protobuf-lite, whose build throws an
     * UninitializedMessageException when a required field is unset.
     */
    public final LiteMessage build() {
        return buildPartial();
    }
}
