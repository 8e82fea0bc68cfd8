// Stand-in for Play Services' connection callback base (obfuscated in play-services-basement), the base
// of ConnectedServiceHandler: it hands the outcome of a bind to the client.
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract class ConnectionCallbackTask {
    public final GmsClientBase client;
    public final int statusCode;
    public final Bundle resolution;

    protected ConnectionCallbackTask(GmsClientBase client, int statusCode, Bundle resolution) {
        this.client = client;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    /** Takes a bound service into use; false when it can't be used. */
    public abstract boolean handleSuccess();

    public abstract void handleFailure(ConnectionResult result);

    /** Status 0 with a usable service is success; anything else is reported as a failure. */
    public final void deliver() {
        if (statusCode != 0) {
            // The resolution bundle is never read, so the ConnectionResult holds only the status
            // code. Play Services takes the resolution PendingIntent from that bundle.
            handleFailure(new ConnectionResult(statusCode));
        } else if (!handleSuccess()) {
            handleFailure(new ConnectionResult(ConnectionResult.INTERNAL_ERROR));
        }
    }
}
