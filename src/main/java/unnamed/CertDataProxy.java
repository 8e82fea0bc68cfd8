package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class CertDataProxy extends RemoteProxyBase implements CertDataInterface {
    public CertDataProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final IObjectWrapper getWrapper() throws RemoteException {
        // Transaction 1 returns a binder; it must be read out before the reply Parcel is recycled.
        Parcel reply = this.transactAndReadException(1, this.obtainAndWriteInterfaceToken());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final int getCode() throws RemoteException {
        // Transaction 2 returns a plain int.
        Parcel reply = this.transactAndReadException(2, this.obtainAndWriteInterfaceToken());
        int code = reply.readInt();
        reply.recycle();
        return code;
    }
}
