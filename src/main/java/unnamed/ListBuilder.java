/*
 * Builds a ListMessage from its default instance; addItem builds each item builder, appends the
 * result after copyOnWrite and returns this for chaining.
 */
package unnamed;

public final class ListBuilder extends ProtoBuilderBase implements MessageBuilder {
    public ListBuilder(TimeOptions timeOptions) {
        super(ListMessage.getDefaultInstance());
    }

    public final ListBuilder addItem(ListItemBuilder itemBuilder) {
        copyOnWrite();
        ListMessage.addItem((ListMessage) this.instance, (ListItem) itemBuilder.build());
        return this;
    }

    public final ListItem getFirstItem(int index) {
        return ((ListMessage) this.instance).getItem(0);
    }
}
