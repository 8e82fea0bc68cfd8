// Stand-in for the protobuf-lite message that TimeBuilder builds: a count and a time; its generated code
// is not in the sources.
package unnamed;

public final class TimeMessage extends LiteMessage {
    private static final TimeMessage DEFAULT_INSTANCE = new TimeMessage();
    private int count;
    private long timeMillis;

    public static TimeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setCount(TimeMessage message, int count) {
        message.count = count;
    }

    public static void setTimeMillis(TimeMessage message, long timeMillis) {
        message.timeMillis = timeMillis;
    }
}
