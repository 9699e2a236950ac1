/*
 * Bound Android service that exposes an IPushServiceClient binder whose methods each forward their
 * arguments unchanged to one PushServiceClient. onCreate creates and initialises that client
 * before any bind can be served, and onDestroy calls stopService on it. onStartCommand returns
 * START_STICKY, so the system recreates the service after killing it but does not redeliver the
 * start intent.
 */
package tv.yixia.base.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.lanveto.push.L;
import com.lanveto.util.Unobfuscatable;

import app.push.core.PushServiceClient;

public class PushService extends Service implements Unobfuscatable {
    /**
     * Assigned in onCreate. The stub methods use it without a null check, so they depend on
     * onCreate having run first, which Android does before onBind.
     */
    public PushServiceClient mPushClientImpl;

    @Override
    public void onCreate() {
        super.onCreate();
        L.d("XPush", "PushService onCreate");
        mPushClientImpl = new PushServiceClient();
        mPushClientImpl.init(this);
    }


    public PushService() {
    }


    @Override
    public IBinder onBind(Intent arg0) {
        // Every client that binds gets the same stub instance, and so the same PushServiceClient
        // behind it.
        return mStub;
    }

    public IPushServiceClient.Stub mStub = new IPushServiceClient.Stub() {

        @Override
        public void reportClientState(String appId, int state)
                throws RemoteException {
            mPushClientImpl.reportClientState(appId, state);
        }

        @Override
        public void register(String appId) throws RemoteException {
            mPushClientImpl.register(appId);
        }

        @Override
        public void connectPushService(String appId) throws RemoteException {
            mPushClientImpl.connectPushService(appId);
        }

        @Override
        public void unregisterCallback(String appId, IPushServiceCall cb)
                throws RemoteException {
            mPushClientImpl.unregisterCallback(appId, cb);
        }

        @Override
        public void registerCallback(String appId, IPushServiceCall cb)
                throws RemoteException {
            mPushClientImpl.registerCallback(appId, cb);
        }

        @Override
        public void disconnect(String appId) throws RemoteException {
            mPushClientImpl.disconnect(appId);
        }
    };


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        L.d("XPush", "PushService onDestroy");
        // The null check covers the case where onCreate never assigned the client.
        if (mPushClientImpl != null) {
            mPushClientImpl.stopService();
        }
        super.onDestroy();
    }
}
