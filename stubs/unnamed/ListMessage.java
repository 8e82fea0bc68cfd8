// Stand-in for the protobuf-lite message that ListBuilder builds, a list of ListItem; its generated code
// is not in the sources.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListMessage extends LiteMessage {
    private static final ListMessage DEFAULT_INSTANCE = new ListMessage();
    private List<ListItem> items = new ArrayList<>();

    public static ListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void addItem(ListMessage message, ListItem item) {
        // Null is added here; a generated protobuf-lite adder throws NullPointerException on null.
        message.items.add(item);
    }

    public ListItem getItem(int index) {
        return items.get(index);
    }

    @Override
    protected LiteMessage copy() {
        ListMessage copy = (ListMessage) super.copy();
        copy.items = new ArrayList<>(items);
        return copy;
    }
}
