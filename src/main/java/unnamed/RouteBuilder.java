package unnamed;

/**
 * Every setter calls copyOnWrite before touching instance; new setters must keep that order.
 */
public final class RouteBuilder extends ProtoBuilderBase implements MessageBuilder {
    public RouteBuilder(RouteOptions routeOptions) {
        super(RouteMessage.getDefaultInstance());
    }

    public final int getCount() {
        return ((RouteMessage) this.instance).getCount();
    }

    public final EntryMessage getEntry(int i) {
        return ((RouteMessage) this.instance).getEntry(i);
    }

    public final ConfigMessage getFirstItem(int i) {
        return ((RouteMessage) this.instance).getConfig(i);
    }

    public final int getLimit() {
        return ((RouteMessage) this.instance).getLimit();
    }

    /**
     * Builds configBuilder, then stores the result at index i.
     */
    public final RouteBuilder setItem(int i, ConfigBuilder configBuilder) {
        copyOnWrite();
        RouteMessage.setConfig((RouteMessage) this.instance, i, (ConfigMessage) configBuilder.build());
        return this;
    }

    /**
     * Builds entryBuilder, then stores the result at index i.
     */
    public final RouteBuilder setEntry(int i, EntryBuilder entryBuilder) {
        copyOnWrite();
        RouteMessage.setEntry((RouteMessage) this.instance, i, (EntryMessage) entryBuilder.build());
        return this;
    }
}
