/*
 * Binder interface through which step counts and a success-or-failure result with a message are
 * pushed across processes. StepCallStub is the receiving side: subclasses implement the two
 * methods, and onTransact unpacks each call. StepCallProxy is the sending side, packing arguments
 * into a Parcel and transacting synchronously. asInterface chooses between the stub and the proxy.
 * Both sides must agree on the descriptor, the transaction codes 1 and 2, and the order of fields.
 */
package app.step.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 步数回调接口
 */
public interface StepCall extends IInterface {

    void onStepCount(long step) throws RemoteException;

    void onStepResult(boolean success, String msg) throws RemoteException;

    public abstract class StepCallStub extends Binder implements StepCall {
        private static final String DESCRIPTOR = "com.bravitro.good.pedometer.IStepCall";
        public StepCallStub(){
            // Registers this object under the descriptor so that queryLocalInterface finds it for
            // callers in the same process.
            this.attachInterface(this,DESCRIPTOR);
        }

        public static StepCall asInterface(IBinder obj) {
            if (obj == null){
                return null;
            }
            // In-process callers get the stub itself and skip parceling; a binder from another
            // process is wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin!=null && iin instanceof StepCall){
                return (StepCall)iin;
            }
            return new StepCallStub.StepCallProxy(obj);
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // Throws SecurityException if the interface token written by the proxy does
                    // not match this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    this.onStepCount(data.readLong());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, and any nonzero value reads as true; it is
                    // read before the string because the proxy writes it first.
                    int _arg = data.readInt();
                    this.onStepResult(0 != _arg, data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code,data,reply,flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class StepCallProxy implements StepCall{
            public IBinder remote;
            public StepCallProxy(IBinder remote){
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onStepCount(long step) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(step);
                    // Flag 0 makes this a blocking call, so the sender waits until the receiver's
                    // onStepCount returns.
                    remote.transact(1,data,reply,0);
                    // Rethrows any exception the receiving side reported; the finally block
                    // recycles both parcels either way.
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStepResult(boolean flag, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(flag?1:0);
                    data.writeString(msg);
                    remote.transact(2,data,reply,0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }


}
