// Stand-in for the protobuf-lite message that RouteBuilder builds: entries, configs and a limit; its
// generated code is not in the sources.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RouteMessage extends LiteMessage {
    private static final RouteMessage DEFAULT_INSTANCE = new RouteMessage();
    private List<EntryMessage> entries = new ArrayList<>();
    private List<ConfigMessage> configs = new ArrayList<>();
    private int limit;

    public static RouteMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getCount() {
        return entries.size();
    }

    public EntryMessage getEntry(int index) {
        return entries.get(index);
    }

    public ConfigMessage getConfig(int index) {
        return configs.get(index);
    }

    public int getLimit() {
        return limit;
    }

    /**
     * A null config or entry is stored as given here, while generated protobuf-lite setters throw
     * a NullPointerException on null.
     */
    public static void setConfig(RouteMessage message, int index, ConfigMessage config) {
        message.configs.set(index, config);
    }

    public static void setEntry(RouteMessage message, int index, EntryMessage entry) {
        message.entries.set(index, entry);
    }

    @Override
    protected LiteMessage copy() {
        RouteMessage copy = (RouteMessage) super.copy();
        copy.entries = new ArrayList<>(entries);
        copy.configs = new ArrayList<>(configs);
        return copy;
    }
}
