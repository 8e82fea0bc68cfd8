/*
 * Message type whose name and description strings start empty, backed by a shared default instance
 * that is created and registered with LiteMessage when the class loads. dynamicMethod answers
 * numbered requests from the base class.
 */
package unnamed;

public final class SimpleMessage extends LiteMessage implements LiteMessageView {
    private static final SimpleMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private String name_ = "";
    private String description_ = "";

    static {
        SimpleMessage defaultInstance = new SimpleMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(SimpleMessage.class, defaultInstance);
    }

    public static SimpleMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Subtracting 1 maps method 1 to case 0, which returns byte 1. Method 3 returns the
        // message info, 4 a new instance, 5 a new builder and 6 the default instance. Methods 2, 7
        // and all others return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new SimpleMessage();
            case 4:
                return new SimpleMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return null;
            default:
                return null;
        }
    }

    public final String getName() {
        return this.name_;
    }

    public final String getDescription() {
        return this.description_;
    }
}
