/*
 * Binder proxy for the ICertData descriptor: each method sends the parcel from zza() through zzB
 * and decodes one reply value, code 1 giving an IObjectWrapper read from a strong binder and code
 * 2 an int. Each reply is recycled only after its value has been read.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;

public final class CertDataProxy extends zza implements zzaa {
    public CertDataProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final IObjectWrapper zzd() throws RemoteException {
        Parcel reply = this.zzB(1, this.zza());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final int zzc() throws RemoteException {
        Parcel reply = this.zzB(2, this.zza());
        int code = reply.readInt();
        reply.recycle();
        return code;
    }
}
