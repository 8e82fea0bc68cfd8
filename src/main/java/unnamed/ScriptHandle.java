/*
 * Builder whose base class starts from ScriptHandleMessage's default instance.
 */
package unnamed;

public final class ScriptHandle extends ProtoBuilderBase implements MessageBuilder {
    public ScriptHandle(BuilderScope builderScope) {
        super(ScriptHandleMessage.getDefaultInstance());
    }
}
