/*
 * Re-parses each pass-through message's payload into a PushMessage and filters it before handing
 * it to PushClient. A message is dropped if parsing returns null, if the Xiaomi check rejects it,
 * or if its comma-separated pkgName does not list this app's package exactly. For an accepted
 * message, onReceiverMsgBefore runs synchronously and onReceiverMsg runs later in a posted
 * Runnable. All exceptions are caught and ignored.
 */
package tv.yixia.base.push.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanveto.push.IMessage;
import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.lanveto.util.Unobfuscatable;

import app.push.core.ClientState;
import app.push.core.MessageParser;
import app.push.core.PassThroughReceiver;
import app.push.message.PushMessage;
import device.sysprop.RomDetector;

public class XPushMessageReceiver extends PassThroughReceiver implements Unobfuscatable {
    public static final String TAG = "XPush";
    public boolean mDebug = L.isDebug();
    /**
     * No Looper is passed, so posts go to the looper of the thread that creates the receiver.
     */
    public Handler mHandler = new Handler();


    @Override
    public void onReceivePassThroughMessage(final Context context, PushMessage mPrMessage) {
        try {
            final IMessage msg = new XMessage();
            byte[] payload = mPrMessage.getPayload();
            PushMessage pushMessage = MessageParser.parseMessage(payload);
            if (pushMessage == null) {
                return;
            }
            if (mDebug) {
                L.v(TAG, "onReceivePassThroughMessage is called. " + pushMessage.toString());
            }
            // The device check applies unless the stored value is not "8" and extra equals "5".
            // Where RomDetector.isXiaomi() is true, it drops messages whose spushForMi is not 1.
            String testStatus = ClientState.getInstance().getAppSecret(context);
            boolean appOn = "8".equals(testStatus);
            if (appOn || (!TextUtils.equals(pushMessage.extra, "5"))) {
                if (RomDetector.isXiaomi()) {
                    if (pushMessage.spushForMi != 1) {
                        L.v(TAG, "xiaomi msg ignore!!! ");
                        return;
                    }
                }
            }

            // 只处理目标包名中包含本应用的消息
            if (TextUtils.isEmpty(pushMessage.pkgName)) {
                return;
            }
            // For example, pkgName "a.b,c.d" becomes ["a.b","c.d"] and matches the package "c.d".
            // An entry " c.d" would not match, because entries are not trimmed.
            String[] packages = pushMessage.pkgName.split(",");
            if (packages == null || packages.length <= 0) {
                return;
            }
            boolean has = false;
            String currentPackageName = context.getPackageName();
            if (currentPackageName != null) {
                for (String name : packages) {
                    if (TextUtils.equals(currentPackageName, name)) {
                        has = true;
                        break;
                    }
                }
            }
            if (!has) {
                return;
            }
            PushClient.shared().onReceiverMsgBefore(100, "");
            // The raw outer payload is copied onto the parsed message, so XMessage.getMsgBody
            // returns those bytes.
            pushMessage.setPayload(payload);
            msg.setMessage(pushMessage);
            // onReceiverMsg runs on the handler's looper after this method has returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        PushClient.shared().onReceiverMsg(context, msg);
                    } catch (Throwable t) {
                    }
                }
            });

        } catch (Throwable t) {
        }
    }

}
