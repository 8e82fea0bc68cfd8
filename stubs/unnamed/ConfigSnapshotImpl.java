// Stand-in for the AutoValue class of ConfigSnapshot (Google datatransport's EventInternal), which an
// annotation processor would generate; this build runs none. A builder and the value it builds.
package unnamed;

import java.util.Map;

/**
 * Unlike an AutoValue class, this one overrides no equals, hashCode or toString. Two snapshots
 * with equal properties are therefore not equal.
 */
final class ConfigSnapshotImpl extends ConfigSnapshot {
    private final String name;
    private final Integer code;
    private final SnapshotDetails details;
    private final Map<String, String> values;
    private final long duration;
    private final long timestamp;

    private ConfigSnapshotImpl(Builder builder) {
        this.name = builder.name;
        this.code = builder.code;
        this.details = builder.details;
        this.values = builder.values;
        this.duration = builder.duration;
        this.timestamp = builder.timestamp;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public SnapshotDetails getDetails() {
        return details;
    }

    @Override
    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    static final class Builder extends ConfigSnapshot.Builder {
        private String name;
        private Integer code;
        private SnapshotDetails details;
        private Map<String, String> values;
        private Long duration;
        private Long timestamp;

        @Override
        public Builder setName(String name) {
            // AutoValue's setter throws NullPointerException for a null required property. Here
            // null is stored, and only build() fails.
            this.name = name;
            return this;
        }

        @Override
        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public Builder setDetails(SnapshotDetails details) {
            this.details = details;
            return this;
        }

        @Override
        public Builder setValues(Map<String, String> values) {
            this.values = values;
            return this;
        }

        @Override
        public Builder setDuration(long durationMs) {
            this.duration = durationMs;
            return this;
        }

        @Override
        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public Map<String, String> getValues() {
            if (values == null) {
                throw new IllegalStateException("Property \"values\" has not been set");
            }
            return values;
        }

        /** Every property but the code must have been set. */
        @Override
        public ConfigSnapshot build() {
            if (name == null || details == null || values == null || duration == null || timestamp == null) {
                throw new IllegalStateException("Missing required properties");
            }
            return new ConfigSnapshotImpl(this);
        }
    }
}
