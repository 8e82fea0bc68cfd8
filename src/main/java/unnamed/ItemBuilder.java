/*
 * Builder over an ItemProto message. Getters read the current instance. setName calls copyOnWrite
 * before changing the instance and returns this, so calls can be chained.
 */
package unnamed;

public final class ItemBuilder extends ProtoBuilderBase implements MessageBuilder {
	public ItemBuilder(BuilderAccess access) {
		// Every builder starts from ItemProto's default instance.
		super(ItemProto.getDefaultInstance());
	}

	public final int getCount() {
		return ((ItemProto)this.instance).getCount();
	}

	public final ItemBuilder setName(String name) {
		copyOnWrite();
		ItemProto.setName((ItemProto)this.instance, name);
		return this;
	}

	public final String getName() {
		return ((ItemProto)this.instance).getName();
	}

	public final boolean isAllowed() {
		return ((ItemProto)this.instance).isAllowed();
	}

	public final boolean isVisible() {
		return ((ItemProto)this.instance).isVisible();
	}

	public final boolean isLocked() {
		return ((ItemProto)this.instance).isLocked();
	}

	public final boolean isHidden() {
		return ((ItemProto)this.instance).isHidden();
	}

	public final boolean isSealed() {
		return ((ItemProto)this.instance).isSealed();
	}
}
