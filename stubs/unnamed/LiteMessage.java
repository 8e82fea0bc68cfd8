// Stand-in for protobuf-lite's GeneratedMessageLite as the messages here use it: SimpleMessage's
// dynamicMethod takes its method as an int, which the real one does not, and the other messages are not
// in the sources (written beside this file). A message that copies itself for its builder.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LiteMessage implements Cloneable, LiteMessageView {
    private static final Map<Class<?>, LiteMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    public static void registerDefaultInstance(Class<?> type, LiteMessage defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    /** The schema of a message as given: its default instance, its info string and its field objects. */
    public static Object newMessageInfo(LiteMessage defaultInstance, String info, Object[] objects) {
        // Returns the three inputs in an array; protobuf-lite's newMessageInfo wraps them in a
        // RawMessageInfo schema.
        return new Object[] {defaultInstance, info, objects};
    }

    /** Runs the numbered method of a generated message; the messages written here have none. */
    public Object dynamicMethod(int method, Object arg0, Object arg1) {
        throw new UnsupportedOperationException("method " + method);
    }

    /** A copy that a builder may change; messages holding lists copy them too. */
    protected LiteMessage copy() {
        try {
            return (LiteMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
