// Stand-in for the protobuf-lite message that RecordBuilder builds; its generated code is not in the
// sources. The four fields that the builder only clears are kept as first to fourth.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RecordMessage extends LiteMessage {
    private static final RecordMessage DEFAULT_INSTANCE = new RecordMessage();
    private String name = "";
    private String description = "";
    private List<Object> items = new ArrayList<>();
    private double score;
    private long timestamp;
    private Object first;
    private Object second;
    private Object third;
    private Object fourth;

    public static RecordMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * A null name is stored as given here, while generated protobuf-lite setters throw a
     * NullPointerException on null.
     */
    public static void setName(RecordMessage message, String name) {
        message.name = name;
    }

    public static void setDescription(RecordMessage message, String description) {
        message.description = description;
    }

    /**
     * Null elements are added as they come, while protobuf-lite's addAll throws a
     * NullPointerException on a null element.
     */
    public static void addAllItems(RecordMessage message, Iterable<?> items) {
        for (Object item : items) {
            message.items.add(item);
        }
    }

    /** Fields set in other replace those of message; other's items are appended. */
    public static void mergeFrom(RecordMessage message, RecordMessage other) {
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

    public static void clearFirst(RecordMessage message) {
        message.first = null;
    }

    public static void clearSecond(RecordMessage message) {
        message.second = null;
    }

    public static void clearThird(RecordMessage message) {
        message.third = null;
    }

    public static void clearFourth(RecordMessage message) {
        message.fourth = null;
    }

    public static void setScore(RecordMessage message, double score) {
        message.score = score;
    }

    public static void setTimestamp(RecordMessage message, long timestamp) {
        message.timestamp = timestamp;
    }

    @Override
    protected LiteMessage copy() {
        RecordMessage copy = (RecordMessage) super.copy();
        copy.items = new ArrayList<>(items);
        return copy;
    }
}
