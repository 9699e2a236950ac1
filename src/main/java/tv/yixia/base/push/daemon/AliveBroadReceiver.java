/*
 * Broadcast receiver that reuses the incoming intent, keeping its action and extras, to start
 * ClientShareServiceProxy. When the push app id is missing it only logs.
 */
package tv.yixia.base.push.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanveto.push.L;
import com.lanveto.push.PushClient;

import app.push.util.AppInfo;

import tv.yixia.base.push.ClientShareServiceProxy;

/**
 * 推送已初始化且 ClientShareServiceProxy 未运行时将其拉起
 */

public class AliveBroadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null or action-less intent is replaced with an empty one so that setClass has an
        // object to act on.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            intent = new Intent();
        }
        // Any Throwable, including startService being refused, is caught and ignored so the
        // broadcast cannot crash the process.
        try {
            if (PushClient.shared().isInitSpush() && !TextUtils.isEmpty(PushClient.shared().getXPushAppId())) {
                if (!AppInfo.isServiceRunning(context.getApplicationContext(), ClientShareServiceProxy.class.getName())) {
                    intent.setClass(context, ClientShareServiceProxy.class);
                    context.startService(intent);
                }
            } else {
                L.e("XPush", "start server ignore: appId empty!");
            }
        } catch (Throwable t) {

        }
    }

}
