/*
 * Binder interface for a step-counting service. Clients register StepCall listeners, read the
 * current count and an info string, and send step records. StepManagerStub decodes transactions 1
 * to 5 for the service implementation, and StepManagerProxy encodes them for a client in another
 * process. asInterface returns the local stub when the binder lives in the same process.
 * Registering and unregistering are one-way calls, while the other three calls wait for a reply.
 */
package app.step.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StepManager extends IInterface {

    void registerCallback(StepCall callback) throws RemoteException;

    void unregisterCallback(StepCall callback) throws RemoteException;

    long getStepCount() throws RemoteException;

    String getStepInfo() throws RemoteException;

    void recordStep(long time,int mode,float steps) throws RemoteException;

    public abstract class StepManagerStub extends Binder implements StepManager{
        private static final String DESCRIPTOR = "com.bravitro.good.pedometer.IStepManager";
        public StepManagerStub(){
            // Attaching under the descriptor lets queryLocalInterface return this object to
            // in-process callers.
            this.attachInterface(this,DESCRIPTOR);
        }

        public static StepManager asInterface(IBinder obj){
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof StepManager)
                return (StepManager)iin;
            return new StepManager.StepManagerStub.StepManagerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The received binder is turned back into a StepCall: a proxy when it comes
                    // from another process, and null for a null binder. No reply is written,
                    // because the proxy sends this call one-way and reads none.
                    this.registerCallback(StepCall.StepCallStub.asInterface(data.readStrongBinder()));
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(StepCall.StepCallStub.asInterface(data.readStrongBinder()));
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // The reply layout is the no-exception marker followed by the value, matching
                    // the proxy's readException and then readLong.
                    long _result = this.getStepCount();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    String info = this.getStepInfo();
                    reply.writeNoException();
                    reply.writeString(info);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order long, int, float, the same order the proxy's
                    // recordStep writes them; changing one side without the other misreads the
                    // data.
                    this.recordStep(data.readLong(), data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code,data,reply,flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class StepManagerProxy implements StepManager{
            public IBinder remote;
            public StepManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(StepCall callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : (IBinder)null);
                    // Flag 1 is Binder's one-way flag: the call returns at once with no reply
                    // Parcel, and exceptions thrown by the service are not reported back here.
                    remote.transact(1,data,(Parcel)null,1);
                }finally {
                    data.recycle();
                }
            }

            @Override
            public long getStepCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                long result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A blocking call; readException must come before readLong because the stub
                    // writes the exception marker first.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getStepInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    // The string may be null if the service returned null.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void recordStep(long time,int code, float step) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(time);
                    data.writeInt(code);
                    data.writeFloat(step);
                    // Waits for the service, so any exception from recordStep is rethrown here.
                    remote.transact(5,data,reply,0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(StepCall callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : (IBinder)null);
                    // Sent one-way like registration, so unregistering does not wait for the
                    // service.
                    remote.transact(2,data,(Parcel)null,1);
                }finally {
                    data.recycle();
                }
            }
        }
    }

}
