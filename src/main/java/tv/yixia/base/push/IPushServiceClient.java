/*
 * Binder interface the client uses to drive the push service: register and unregister a callback,
 * connect, register, report app state and disconnect, each keyed by an app id string. Only the two
 * callback methods are two-way calls that wait and rethrow remote exceptions. The other four are
 * sent with FLAG_ONEWAY and no reply parcel, so the caller does not wait and learns nothing of
 * remote failures. Stub unpacks each argument in the same order Proxy writes it, so both sides
 * must change together.
 */
package tv.yixia.base.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushServiceClient extends IInterface {
	/**
	 * Subclasses implement the six service methods in the process that hosts the push service.
	 */
	public static abstract class Stub extends Binder implements IPushServiceClient {
		public Stub() {
			this.attachInterface(this,
					"tv.yixia.base.push.IPushServiceClient");
		}

		/**
		 * Returns the local object when the binder belongs to this process; otherwise wraps the
		 * binder in a Proxy.
		 */
		public static IPushServiceClient asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface("tv.yixia.base.push.IPushServiceClient");
			if (((iin != null)) && ((iin instanceof IPushServiceClient))) {
				return (IPushServiceClient) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("tv.yixia.base.push.IPushServiceClient");
				return true;
			}
			case TRANSACTION_registerCallback: {
				data.enforceInterface("tv.yixia.base.push.IPushServiceClient");
				// Reads must mirror registerCallback's writes: a string, then a strong binder.
				// asInterface turns the binder back into a callback, a Proxy when the binder
				// belongs to another process.
				String _arg0 = data.readString();
				IPushServiceCall _arg1 = IPushServiceCall.Stub
						.asInterface(data.readStrongBinder());
				registerCallback(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface("tv.yixia.base.push.IPushServiceClient");
				String _arg0 = data.readString();
				IPushServiceCall _arg1 = IPushServiceCall.Stub
						.asInterface(data.readStrongBinder());
				unregisterCallback(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_connectPushService: {
				data.enforceInterface("tv.yixia.base.push.IPushServiceClient");
				String _arg0 = data.readString();
				// No reply is written here because the matching Proxy method sends the call
				// one-way with no reply parcel.
				connectPushService(_arg0);
				return true;
			}
			case TRANSACTION_register: {
				data.enforceInterface("tv.yixia.base.push.IPushServiceClient");
				String _arg0 = data.readString();
				register(_arg0);
				return true;
			}
			case TRANSACTION_reportClientState: {
				data.enforceInterface("tv.yixia.base.push.IPushServiceClient");
				String _arg0 = data.readString();
				// Reads a string, then an int, in the order reportClientState writes them.
				int _arg1 = data.readInt();
				reportClientState(_arg0, _arg1);
				return true;
			}
			case TRANSACTION_disconnect: {
				data.enforceInterface("tv.yixia.base.push.IPushServiceClient");
				String _arg0 = data.readString();
				disconnect(_arg0);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		public static class Proxy implements IPushServiceClient {
			public IBinder remote;

			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public void registerCallback(String appId, IPushServiceCall call)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("tv.yixia.base.push.IPushServiceClient");
					_data.writeString(appId);
					// Sending the callback's binder lets the remote side call back into this
					// process. A null callback is sent as a null binder, which asInterface on the
					// receiving side maps back to null.
					_data.writeStrongBinder((call != null) ? call.asBinder()
							: null);
					remote.transact(TRANSACTION_registerCallback, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void unregisterCallback(String appId, IPushServiceCall call)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("tv.yixia.base.push.IPushServiceClient");
					_data.writeString(appId);
					_data.writeStrongBinder((call != null) ? call.asBinder()
							: null);
					remote.transact(TRANSACTION_unregisterCallback, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * One-way: transact returns without waiting for the service, so no reply parcel is
			 * allocated and no exception is read.
			 */
			public void connectPushService(String appId)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("tv.yixia.base.push.IPushServiceClient");
					_data.writeString(appId);
					remote.transact(TRANSACTION_connectPushService, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void register(String appId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("tv.yixia.base.push.IPushServiceClient");
					_data.writeString(appId);
					remote.transact(TRANSACTION_register, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Sends the state as an int after the app id, matching the Stub's read order.
			 */
			@Override
			public void reportClientState(String appId, int state)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("tv.yixia.base.push.IPushServiceClient");
					_data.writeString(appId);
					_data.writeInt(state);
					remote.transact(TRANSACTION_reportClientState, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void disconnect(String appId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("tv.yixia.base.push.IPushServiceClient");
					_data.writeString(appId);
					remote.transact(TRANSACTION_disconnect, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; Stub and Proxy must use the same values.
		 */
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_connectPushService = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_reportClientState= (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_disconnect= (IBinder.FIRST_CALL_TRANSACTION + 5);

	}

	/**
	 * ClientShareServiceProxy passes its clientState here, which is positive or -1.
	 */
	void reportClientState(String appId, int state) throws RemoteException;

	void registerCallback(String appId, IPushServiceCall call)
			throws RemoteException;

	void unregisterCallback(String appId, IPushServiceCall call)
			throws RemoteException;

	void connectPushService(String appId) throws RemoteException;

	void register(String appId) throws RemoteException;

	void disconnect(String appId) throws RemoteException;


}
