/*
 * Binder callback interface through which the push service calls into the client: connect success,
 * connect error, and a request for the client's PushClientInfo. Stub is the receiving side and
 * dispatches incoming transaction codes to the three methods. Proxy is the calling side and packs
 * each call into a Parcel for a remote IBinder. Both sides must agree on the descriptor string,
 * the transaction codes and the parcel layout.
 */
package tv.yixia.base.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushServiceCall extends IInterface {
	/**
	 * Subclasses implement the three callback methods; ClientShareServiceProxy creates one
	 * anonymously.
	 */
	public static abstract class Stub extends Binder implements IPushServiceCall {
		public Stub() {
			this.attachInterface(this, "tv.yixia.base.push.IPushServiceCall");
		}

		/**
		 * When the binder lives in this process, the local object is returned directly and no
		 * parceling happens. Otherwise the binder is wrapped in a Proxy.
		 */
		public static IPushServiceCall asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface("tv.yixia.base.push.IPushServiceCall");
			if (((iin != null)) && ((iin instanceof IPushServiceCall))) {
				return (IPushServiceCall) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each known code checks the interface token before invoking its method; unknown codes go
		 * to Binder's default handling.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("tv.yixia.base.push.IPushServiceCall");
				return true;
			}
			case TRANSACTION_onPushServiceConnectSucc: {
				data.enforceInterface("tv.yixia.base.push.IPushServiceCall");
				onPushServiceConnectSucc();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onPushServiceConnectErr: {
				data.enforceInterface("tv.yixia.base.push.IPushServiceCall");
				onPushServiceConnectErr();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getClientInfo: {
				data.enforceInterface("tv.yixia.base.push.IPushServiceCall");
				PushClientInfo _result = getClientInfo();
				reply.writeNoException();
				// A leading int flags presence: 1 followed by the object, or 0 for null.
				// Proxy.getClientInfo reads the same int to decide whether to read an object.
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply,
							PushClientInfo.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		public static class Proxy implements IPushServiceCall {
			public IBinder remote;

			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Synchronous call with flags 0: it blocks until the remote side returns, and
			 * readException rethrows any exception the remote side wrote.
			 */
			public void onPushServiceConnectSucc() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("tv.yixia.base.push.IPushServiceCall");
					remote.transact(TRANSACTION_onPushServiceConnectSucc, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onPushServiceConnectErr() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("tv.yixia.base.push.IPushServiceCall");
					remote.transact(TRANSACTION_onPushServiceConnectErr, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public PushClientInfo getClientInfo() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				PushClientInfo _result;
				try {
					_data.writeInterfaceToken("tv.yixia.base.push.IPushServiceCall");
					remote.transact(TRANSACTION_getClientInfo, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = PushClientInfo.CREATOR
								.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION. Changing them breaks any peer that uses
		 * the current numbering.
		 */
		static final int TRANSACTION_onPushServiceConnectSucc = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onPushServiceConnectErr = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getClientInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	void onPushServiceConnectSucc() throws RemoteException;

	void onPushServiceConnectErr() throws RemoteException;

	PushClientInfo getClientInfo() throws RemoteException;
}
