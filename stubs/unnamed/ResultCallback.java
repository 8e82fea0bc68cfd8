// Stand-in for the Firebase Analytics measurement SDK's result receiver (a binder callback taking a
// Bundle), to which SessionIdFetcher answers; the SDK is not served.
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public interface ResultCallback {
    void onResult(Bundle result) throws RemoteException;
}
