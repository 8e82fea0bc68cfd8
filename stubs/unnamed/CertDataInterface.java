// Stand-in for Play Services' certificate data binder interface (ICertData, obfuscated in
// play-services-basement), which CertDataProxy implements.
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertDataInterface extends IInterface {
    IObjectWrapper getWrapper() throws RemoteException;

    int getCode() throws RemoteException;
}
