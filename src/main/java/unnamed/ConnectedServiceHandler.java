/*
 * Finishes a service connection for its owning client. On success it checks that the binder
 * reports the owner's service descriptor, wraps the binder in the owner's service interface,
 * advances the owner's state and notifies the connection callbacks. On failure it informs the
 * failed listener and then the owner. handleSuccess returns false whenever a step does not
 * complete, including when the remote has died.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

public final class ConnectedServiceHandler extends ConnectionCallbackTask {
    public final GmsClientBase owner;
    public final IBinder binder;

    public ConnectedServiceHandler(GmsClientBase owner, int code, IBinder binder, Bundle bundle) {
        super(owner, code, bundle);
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public final void handleFailure(ConnectionResult connectionResult) {
        // The optional failed listener is told first, then the owner always handles the failure
        // itself.
        if (GmsClientBase.getFailedListener(this.owner) != null) {
            GmsClientBase.getFailedListener(this.owner).onConnectionFailed(connectionResult);
        }
        this.owner.handleConnectionFailure(connectionResult);
    }

    @Override
    public final boolean handleSuccess() {
        try {
            Preconditions.checkNotNull(this.binder);
            String interfaceDescriptor = this.binder.getInterfaceDescriptor();
            if (!this.owner.getServiceDescriptor().equals(interfaceDescriptor)) {
                String expected = this.owner.getServiceDescriptor();
                // Capacity 34 is the combined length of the two literal pieces, 29 plus 5.
                StringBuilder sb = new StringBuilder(expected.length() + 34 + String.valueOf(interfaceDescriptor).length());
                sb.append("service descriptor mismatch: ");
                sb.append(expected);
                sb.append(" vs. ");
                sb.append(interfaceDescriptor);
                Log.w("GmsClient", sb.toString());
                return false;
            }
            IInterface service = this.owner.createServiceInterface(this.binder);
            if (service == null) {
                return false;
            }
            // Moves the owner to state 4 from state 2, or else from state 3; if neither swap
            // applies, no callbacks fire.
            if (!GmsClientBase.replaceState(this.owner, 2, 4, service) && !GmsClientBase.replaceState(this.owner, 3, 4, service)) {
                return false;
            }
            GmsClientBase.setLastResult(this.owner, null);
            Bundle hint = this.owner.getConnectionHint();
            // With no callbacks registered, the connection still counts as successful.
            if (GmsClientBase.getConnectionCallbacks(this.owner) == null) {
                return true;
            }
            GmsClientBase.getConnectionCallbacks(this.owner).onConnected(hint);
            return true;
        } catch (RemoteException unused) {
            Log.w("GmsClient", "service probably died");
            return false;
        }
    }
}
