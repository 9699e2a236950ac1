/*
 * Sticky service that starts and binds ClientShareServiceProxy with BIND_AUTO_CREATE when it is
 * created, and again whenever that binding is lost. It serves as its own ServiceConnection and
 * ignores the binder it receives. onBind returns null, so no client can bind to this service.
 */
package tv.yixia.base.push.daemon;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import tv.yixia.base.push.ClientShareServiceProxy;

/**
 * 守护服务，启动并绑定 ClientShareServiceProxy，断开后重新拉起
 */
public class DaemonService extends Service implements ServiceConnection {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startAndBindProxy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        startAndBindProxy();
    }

    public final void startAndBindProxy() {
        // Exceptions from startService or bindService are caught and ignored.
        try {
            final Intent startIntent = new Intent(DaemonService.this, ClientShareServiceProxy.class);
            // This runs only below API 26. On newer versions the method does nothing, so the proxy
            // is neither started nor re-bound from here.
            if (Build.VERSION.SDK_INT < 26) {
                startService(startIntent);
                bindService(startIntent, this, Context.BIND_AUTO_CREATE);
            }
        } catch (Throwable t) {

        }
    }
}
