/*
 * Binder IPC interface with one call, requestLink, which sends a callback binder and a string to a
 * remote service. asInterface returns the local implementation when the binder lives in the same
 * process, and otherwise wraps the binder in a Proxy that marshals the call into a Parcel.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DynamicLinksService extends IInterface {
	void requestLink(DynamicLinksCallback callback, String value) throws RemoteException;

	abstract public static class Stub extends Binder implements DynamicLinksService {
		public static DynamicLinksService asInterface(final IBinder binder) {
			if (binder == null) {
				return null;
			}
			final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
			if (queryLocalInterface != null && queryLocalInterface instanceof DynamicLinksService) {
				return (DynamicLinksService) queryLocalInterface;
			}
			return new Proxy(binder);
		}

		public static DynamicLinksService getDefaultImpl() {
			return Proxy.defaultImpl;
		}

		public static class Proxy implements DynamicLinksService {
			public static DynamicLinksService defaultImpl;
			public IBinder remote;

			public Proxy(final IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void requestLink(final DynamicLinksCallback callback, final String value) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
					IBinder binder;
					if (callback != null) {
						binder = callback.asBinder();
					}
					else {
						binder = null;
					}
					data.writeStrongBinder(binder);
					data.writeString(value);
					// Transaction code 1 carries the call. If transact returns false and a default
					// implementation is registered, the call goes there instead of reading a reply
					// exception.
					if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
						reply.readException();
					}
					else {
						Stub.getDefaultImpl().requestLink(callback, value);
					}
				}
				finally {
					// Both parcels are recycled even when the call throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
