package unnamed;

public abstract class DecodeFailure extends RuntimeException {
    public int index;
    public DecodeInfo info;
    public final DecodeSource source;
    public final DecodeDescriptor descriptor;
    public final BaseContext context;

    public DecodeFailure(DecodeSource source, DecodeDescriptor descriptor, CallContext context) {
        this.index = -1;
        this.source = source;
        this.descriptor = descriptor;
        this.context = context;
        if (source != null) {
            this.index = source.getPosition();
        }
    }

    public DecodeFailure(String message, DecodeSource source, DecodeDescriptor descriptor, CallContext context) {
        super(message);
        this.index = -1;
        this.source = source;
        this.descriptor = descriptor;
        this.context = context;
        if (source != null) {
            this.index = source.getPosition();
        }
    }

    public ExpectedSet lookup() {
        DecodeSource source = this.source;
        return source != null ? source.getModel().expectedAt(this.index, this.context) : null;
    }

    public DecodeDescriptor getDescriptor() {
        return this.descriptor;
    }

    public DecodeInfo getInfo() {
        return this.info;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setInfo(DecodeInfo info) {
        this.info = info;
    }
}
