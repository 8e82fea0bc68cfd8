// Stand-in for the protobuf-lite message that ItemBuilder builds; its generated code is not in the
// sources. Only the name is ever set.
package unnamed;

public final class ItemProto extends LiteMessage {
    private static final ItemProto DEFAULT_INSTANCE = new ItemProto();
    private String name = "";
    private int count;
    private boolean allowed;
    private boolean visible;
    private boolean locked;
    private boolean hidden;
    private boolean sealed;

    public static ItemProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setName(ItemProto message, String name) {
        // Null is stored here; a generated protobuf-lite setter throws NullPointerException on a
        // null string.
        message.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSealed() {
        return sealed;
    }
}
