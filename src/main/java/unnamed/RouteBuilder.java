/*
 * Wraps a RouteMessage that starts from its default instance. Getters read the count, the limit
 * and indexed entries and configs from the current instance. Setters build the given sub-builder,
 * replace the element at an index after copyOnWrite, and return this for chaining.
 */
package unnamed;

public final class RouteBuilder extends ProtoBuilderBase implements MessageBuilder {
    public RouteBuilder(RouteOptions routeOptions) {
        super(RouteMessage.getDefaultInstance());
    }

    public final int getCount() {
        return ((RouteMessage) this.instance).getCount();
    }

    public final EntryMessage getEntry(int index) {
        return ((RouteMessage) this.instance).getEntry(index);
    }

    /**
     * Despite its name, this returns the config at the given index rather than the first one.
     */
    public final ConfigMessage getFirstItem(int index) {
        return ((RouteMessage) this.instance).getConfig(index);
    }

    public final int getLimit() {
        return ((RouteMessage) this.instance).getLimit();
    }

    /**
     * Builds configBuilder, then stores the result at the given index.
     */
    public final RouteBuilder setItem(int index, ConfigBuilder configBuilder) {
        // copyOnWrite comes before the write here, and setEntry keeps the same order.
        copyOnWrite();
        RouteMessage.setConfig((RouteMessage) this.instance, index, (ConfigMessage) configBuilder.build());
        return this;
    }

    /**
     * Builds entryBuilder, then stores the result at the given index.
     */
    public final RouteBuilder setEntry(int index, EntryBuilder entryBuilder) {
        copyOnWrite();
        RouteMessage.setEntry((RouteMessage) this.instance, index, (EntryMessage) entryBuilder.build());
        return this;
    }
}
