/*
 * Holds a snapshot of named string values together with a name, code, details, duration and
 * timestamp, with typed getters that parse the stored strings. Builder writes ints and longs into
 * its value map as decimal strings, and build() produces the concrete snapshot. toBuilder() starts
 * a builder from an existing snapshot. Missing keys read as an empty string or zero rather than
 * null.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ConfigSnapshot {
    public abstract String getName();

    public abstract Integer getCode();

    public abstract SnapshotDetails getDetails();

    public abstract Map<String, String> getValues();

    public abstract long getDuration();

    public abstract long getTimestamp();

    public static Builder builder() {
        // Seeds the builder with a mutable HashMap because putInt, putLong and putString all write
        // into getValues().
        return new ConfigSnapshotImpl.Builder()
                .setValues(new HashMap<>());
    }

    public Builder toBuilder() {
        // Values are copied into a new HashMap, so puts on the returned builder leave this
        // snapshot's map unchanged.
        return new ConfigSnapshotImpl.Builder()
                .setName(getName())
                .setCode(getCode())
                .setDetails(getDetails())
                .setDuration(getDuration())
                .setTimestamp(getTimestamp())
                .setValues(new HashMap<>(getValues()));
    }

    public final String getString(String name) {
        String result = getValues().get(name);
        return result == null ? "" : result;
    }

    public final int getInt(String name) {
        String result = getValues().get(name);
        // A missing key yields 0, and a present non-numeric string makes Integer.valueOf throw
        // NumberFormatException: "12" gives 12 but "x" throws.
        return result == null ? 0 : Integer.valueOf(result);
    }

    public final long getLong(String name) {
        String result = getValues().get(name);
        return result == null ? 0 : Long.valueOf(result);
    }

    public final Map<String, String> getAllValues() {
        return Collections.unmodifiableMap(getValues());
    }

    public static abstract class Builder {

        public abstract Builder setName(String name);

        public abstract Builder setCode(Integer code);

        public abstract Builder setDetails(SnapshotDetails details);

        public abstract Builder setValues(Map<String, String> values);

        public abstract Builder setDuration(long durationMs);

        public abstract Builder setTimestamp(long timestamp);

        public abstract Map<String, String> getValues();

        /**
         * Numbers are stored as decimal strings so getInt and getLong can parse them back:
         * putInt("n", -5) stores "-5", which getInt("n") returns as -5.
         */
        public final Builder putInt(String name, int value) {
            getValues().put(name, String.valueOf(value));
            return this;
        }

        public final Builder putLong(String name, long value) {
            getValues().put(name, String.valueOf(value));
            return this;
        }

        public final Builder putString(String name, String value) {
            getValues().put(name, value);
            return this;
        }

        public abstract ConfigSnapshot build();
    }
}
