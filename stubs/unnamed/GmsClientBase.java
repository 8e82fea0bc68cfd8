// Stand-in for Play Services' BaseGmsClient as ConnectedServiceHandler drives it (its members are
// obfuscated in play-services-basement): a client that binds a service and, once connected, holds its
// interface. Binding to Play Services is not rebuilt here.
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient.BaseConnectionCallbacks;
import com.google.android.gms.common.internal.BaseGmsClient.BaseOnConnectionFailedListener;

public abstract class GmsClientBase {
    private final BaseConnectionCallbacks connectionCallbacks;
    private final BaseOnConnectionFailedListener failedListener;
    /** 1 disconnected, 2 connecting, 3 connecting locally, 4 connected. */
    private int state = 2;
    private IInterface service;
    private ConnectionResult lastResult;

    /**
     * A new client is in state 2, connecting, though nothing has connected; BaseGmsClient starts
     * in state 1, disconnected, until connect is called.
     */
    protected GmsClientBase(BaseConnectionCallbacks connectionCallbacks, BaseOnConnectionFailedListener failedListener) {
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }

    /** The interface descriptor that the bound service must have. */
    public abstract String getServiceDescriptor();

    public abstract IInterface createServiceInterface(IBinder binder);

    /** Extra data handed to onConnected; none by default. */
    public Bundle getConnectionHint() {
        return null;
    }

    public void handleConnectionFailure(ConnectionResult result) {
        synchronized (this) {
            lastResult = result;
            state = 1;
            service = null;
        }
    }

    public static BaseOnConnectionFailedListener getFailedListener(GmsClientBase client) {
        return client.failedListener;
    }

    public static BaseConnectionCallbacks getConnectionCallbacks(GmsClientBase client) {
        return client.connectionCallbacks;
    }

    /** Moves from state expected to next with service, if the client is still in state expected. */
    public static boolean replaceState(GmsClientBase client, int expected, int next, IInterface service) {
        synchronized (client) {
            if (client.state != expected) {
                return false;
            }
            client.state = next;
            client.service = service;
            return true;
        }
    }

    public static void setLastResult(GmsClientBase client, ConnectionResult result) {
        client.lastResult = result;
    }
}
