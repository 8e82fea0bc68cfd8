// Stand-in for the Firebase Analytics measurement SDK's app object, as BackgroundTask, QueuedTaskCheck and
// SessionIdFetcher reach it; the SDK is not served and not rebuilt. One object here stands for its settings,
// config, event logger, storage, consent and utilities, which those files reach through getters of it.
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class MeasurementApp {
    /** Set when the app goes to the background. */
    public final AtomicBoolean backgroundFlag = new AtomicBoolean();
    /** The current session's id, 0 when there is none. */
    public final AtomicLong sessionId = new AtomicLong();
    /** When the current session ends, in milliseconds of the clock. */
    public long sessionEndMillis;
    /** Whether measurement runs in a service of its own rather than in the app. */
    public boolean active;
    public final Set<Object> enabledFlags = new HashSet<>();
    public final EnumSet<ConsentType> granted = EnumSet.noneOf(ConsentType.class);
    private final MeasurementLog logger = new MeasurementLog();
    private final AnalyticsManager analytics = new AnalyticsManager(this);

    public MeasurementLog getLogger() {
        return logger;
    }

    public AnalyticsManager getAnalytics() {
        return analytics;
    }

    public Clock getClock() {
        return DefaultClock.getInstance();
    }

    public MeasurementApp getSettings() {
        return this;
    }

    public MeasurementApp getConfig() {
        return this;
    }

    public MeasurementApp getEventLogger() {
        return this;
    }

    public MeasurementApp getStorage() {
        return this;
    }

    public MeasurementApp getConsent() {
        return this;
    }

    public MeasurementApp getUtils() {
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnabled(String appId, Object flag) {
        return enabledFlags.contains(flag);
    }

    public boolean isGranted(ConsentType type) {
        return granted.contains(type);
    }

    public boolean isSessionExpired(long nowMillis) {
        return nowMillis >= sessionEndMillis;
    }

    /** Events are written to the Android log. */
    public void logEvent(String origin, String name, long timeMillis, Bundle params) {
        Log.i("Measurement", origin + " " + name + " at " + timeMillis + " " + params);
    }

    /** Hands value to callback in a Bundle under "r". */
    public void returnLong(ResultCallback callback, Long value) {
        Bundle result = new Bundle();
        result.putLong("r", value);
        try {
            callback.onResult(result);
        } catch (RemoteException e) {
            logger.error().logWithArg("Error returning long value to wrapper", e);
        }
    }
}
