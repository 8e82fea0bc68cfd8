/*
 * Immutable value pairing a user agent string with a list of used dates, both required to be
 * non-null. equals accepts any AbstractHeartBeatResult and compares through its getters.
 */
package unnamed;

import java.util.List;

public final class HeartBeatResult extends AbstractHeartBeatResult {
    public final String userAgent;
    public final List usedDates;
    public HeartBeatResult(
            String userAgent,
            List usedDates) {
        // Null fields are rejected up front, so equals and hashCode can call methods on them
        // without checks.
        if (userAgent == null) {
            throw new NullPointerException("Null userAgent");
        }
        this.userAgent = userAgent;
        if (usedDates == null) {
            throw new NullPointerException("Null usedDates");
        }
        this.usedDates = usedDates;
    }
    @Override
    public String getUserAgent() {
        return userAgent;
    }
    @Override
    public List getUsedDates() {
        return usedDates;
    }
    @Override
    public String toString() {
        return "HeartBeatResult{"
                + "userAgent=" + userAgent
                + ", usedDates=" + usedDates
                + "}";
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AbstractHeartBeatResult) {
            AbstractHeartBeatResult that = (AbstractHeartBeatResult) o;
            return (this.userAgent.equals(that.getUserAgent()))
                    && (this.usedDates.equals(that.getUsedDates()));
        }
        return false;
    }
    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 1000003 and then XORs in the field's
        // hash; int overflow simply wraps. With both field hashes 0, the result is 1000003
        // squared, wrapped to an int.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.userAgent.hashCode();
        h$ *= 1000003;
        h$ ^= this.usedDates.hashCode();
        return h$;
    }
}
