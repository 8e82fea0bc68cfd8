// Stand-in for Firebase Common's heartbeat result, the base of HeartBeatResult (its AutoValue class); the
// Firebase SDKs are not part of this build.
package unnamed;

import java.util.List;

public abstract class AbstractHeartBeatResult {
    public abstract String getUserAgent();

    public abstract List getUsedDates();
}
