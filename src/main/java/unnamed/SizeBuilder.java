/*
 * Builder for a SizeMessage that starts from its default instance and adds no setters.
 */
package unnamed;

public final class SizeBuilder extends ProtoBuilderBase implements MessageBuilder {
    public SizeBuilder(RouteOptions routeOptions) {
        super(SizeMessage.getDefaultInstance());
    }
}
