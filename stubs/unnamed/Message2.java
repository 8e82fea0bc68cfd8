// Stand-in for the protobuf-lite message that MessageBuilder2 builds; its generated code is not in the
// sources. The four fields that the builder only clears are kept as first to fourth.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Message2 extends LiteMessage {
    private static final Message2 DEFAULT_INSTANCE = new Message2();
    private String name = "";
    private String description = "";
    private List<Object> items = new ArrayList<>();
    private double score;
    private long timestamp;
    private Object first;
    private Object second;
    private Object third;
    private Object fourth;

    public static Message2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getCount() {
        return items.size();
    }

    public static void setName(Message2 message, String name) {
        message.name = name;
    }

    public static void setDescription(Message2 message, String description) {
        message.description = description;
    }

    public static void addAllItems(Message2 message, Iterable<?> items) {
        for (Object item : items) {
            message.items.add(item);
        }
    }

    /** Fields set in other replace those of message; other's items are appended. */
    public static void mergeFrom(Message2 message, Message2 other) {
        if (!other.name.isEmpty()) {
            message.name = other.name;
        }
        if (!other.description.isEmpty()) {
            message.description = other.description;
        }
        message.items.addAll(other.items);
        if (other.score != 0) {
            message.score = other.score;
        }
        if (other.timestamp != 0) {
            message.timestamp = other.timestamp;
        }
    }

    public static void clearFirst(Message2 message) {
        message.first = null;
    }

    public static void clearSecond(Message2 message) {
        message.second = null;
    }

    public static void clearThird(Message2 message) {
        message.third = null;
    }

    public static void clearFourth(Message2 message) {
        message.fourth = null;
    }

    public static void setScore(Message2 message, double score) {
        message.score = score;
    }

    public static void setTimestamp(Message2 message, long timestamp) {
        message.timestamp = timestamp;
    }

    @Override
    protected LiteMessage copy() {
        Message2 copy = (Message2) super.copy();
        copy.items = new ArrayList<>(items);
        return copy;
    }
}
