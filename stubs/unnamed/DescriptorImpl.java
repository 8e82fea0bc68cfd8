// Stand-in for the AutoValue class of Descriptor (a copy of Firebase Installations' response), which an
// annotation processor would generate; this build runs none. A builder and the value it builds.
package unnamed;

/**
 * Unlike a class AutoValue generates, this one has no equals, hashCode or toString, so two
 * descriptors holding the same values are not equal and print as object identities.
 */
final class DescriptorImpl extends Descriptor {
    private final String id;
    private final Timestamp timestamp;
    private final ConfigStatus status;
    private final String code;
    private final String message;

    private DescriptorImpl(Builder builder) {
        this.id = builder.id;
        this.timestamp = builder.timestamp;
        this.status = builder.status;
        this.code = builder.code;
        this.message = builder.message;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Timestamp getTimestamp() {
        return timestamp;
    }

    @Override
    public ConfigStatus getStatus() {
        return status;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    static final class Builder extends Descriptor.Builder {
        private String id;
        private Timestamp timestamp;
        private ConfigStatus status;
        private String code;
        private String message;

        @Override
        public Builder setTimestamp(Timestamp time) {
            this.timestamp = time;
            return this;
        }

        @Override
        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        @Override
        public Builder setStatus(ConfigStatus status) {
            this.status = status;
            return this;
        }

        @Override
        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        @Override
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        public Descriptor build() {
            return new DescriptorImpl(this);
        }
    }
}
