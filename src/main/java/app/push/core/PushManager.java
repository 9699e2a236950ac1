/*
 * Entry point the host app calls at start-up. init stores the app credentials in ClientState and,
 * in the process selected by SystemUitl.shouldInit or one whose name ends with ":channel", sends
 * an init command to ClientShareServiceProxy. reportState later forwards changed push states to
 * the same service through a main-thread handler.
 */
package app.push.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanveto.push.L;
import com.lanveto.util.SystemUitl;

import tv.yixia.base.push.ClientShareServiceProxy;

public class PushManager {
    public Context context;

    public static final PushManager INSTANCE = new PushManager();

    /**
     * A value of -1 means nothing has been reported yet; it is used to drop repeated states.
     */
    public int lastState = -1;

    public Handler handler;

    public static PushManager getInstance() {
        return INSTANCE;
    }


    /**
     * Returns without effect for a null context. The app info is saved in every process, but the
     * service is started only in the selected processes.
     */
    public void init(Context context, String appKey, String appSecret, String channel, int pushState) {
        if (context == null) {
            return;
        }
        this.context = context;
        L.e("XPush", "current process:" + SystemUitl.getCurrentProcessName(context));
        ClientState.getInstance().saveAppInfo(context, appSecret, channel, appKey);
        String procName = SystemUitl.getCurrentProcessName(context);
        boolean initProc = SystemUitl.shouldInit(context);
        // && binds tighter than ||, so any process that passes shouldInit qualifies regardless of
        // its name.
        if (initProc || procName != null && procName.endsWith(":channel")) {
            initService(pushState, initProc);
        }
    }

    public void reportState(int state) {
        if (context != null) {
            // Only positive states that differ from the last one are sent: reportState(2),
            // reportState(2), reportState(3) sends 2 and then 3. Zero or negative states are
            // ignored and do not update lastState.
            if (state > 0 && lastState != state) {
                if (handler == null) {
                    // Created lazily on the main looper, so startService runs on the main thread
                    // whichever thread reports the state.
                    handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                Intent startIntent = new Intent();
                                startIntent.putExtra("appcmd", "reportStat");
                                startIntent.putExtra("appSate", msg.arg1);
                                startIntent.setClass(context, ClientShareServiceProxy.class);
                                context.startService(startIntent);
                            } catch (Throwable e) {
                            }
                        }

                    };
                }
                // Updated before sending, so a failed startService is not retried for the same
                // state.
                lastState = state;
                Message msg = handler.obtainMessage();
                msg.arg1 = state;
                handler.sendMessage(msg);
            }
        }

    }

    public final void initService(int pushState, boolean initProc) {
        if (context != null) {
            try {
                // Errors starting the service are caught and logged here.
                Intent intent = new Intent();
                intent.putExtra("appSate", pushState);
                intent.putExtra("appcmd", "initServie");
                intent.putExtra("initProc", initProc);
                intent.setClass(context, ClientShareServiceProxy.class);
                context.startService(intent);
            } catch (Throwable e) {
                L.e("XPush", "initService failed:" + e);
            }
        }

    }

}
