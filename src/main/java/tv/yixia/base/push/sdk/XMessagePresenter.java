/*
 * Presenter that connects the push framework to PushManager. init stores the context and
 * initialises PushManager with the app id, udid, channel id and client init state from
 * PushClient.shared(). attachView stores the view, and handlerMsg passes each message to that view
 * together with the stored context. reportClientState goes straight to PushManager, while resume,
 * stop and onClickMsg only log, and the pause and resume hooks do nothing.
 */
package tv.yixia.base.push.sdk;

import android.content.Context;

import com.lanveto.push.BaseMsgParser;
import com.lanveto.push.IMessage;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IMsgPresenter;
import com.lanveto.push.IPushView;
import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.lanveto.util.Unobfuscatable;

import app.push.core.PushManager;
import app.push.message.PushMessage;

public class XMessagePresenter implements
        IMsgPresenter<IMessage<PushMessage>>, Unobfuscatable {
    public IPushView mPushView;
    public Context mContext;
    public static final String TAG = "XPush";

    @Override
    public void resume() {
       L.d(TAG, "resume xpush");
    }

    @Override
    public void attachView(IPushView piew) {
        mPushView = piew;
    }


    @Override
    public void onClickMsg(String imdataMsg) {
        // Nothing is logged until init has set mContext.
        if (mContext != null) {
            L.d(TAG, "onClickMsg " + imdataMsg);
        }
    }


    @Override
    public void reportClientState(int clientState) {
        PushManager.getInstance().reportState(clientState);
    }


    @Override
    public void handlerMsg(IMessage<PushMessage> msg) {
        // Messages that arrive before attachView are dropped. If init has not run, mContext is
        // still null when a message is shown.
        if (mPushView != null) {
            mPushView.showMsg(mContext, msg);
        }
    }

    @Override
    public IMsgParser getMsgParser() {
        // Each call returns a new parser instance.
        return new BaseMsgParser<PushMessage>();
    }

    @Override
    public void init(Context context) {
       L.e("Push","init xpush++");
        mContext = context;
        PushManager.getInstance().init(context,
                PushClient.shared().getXPushAppId(),
                PushClient.shared().getUdid(),
                PushClient.shared().getChannelId(),
                PushClient.shared().getClientInitState());
    }

    @Override
    public void stop() {
       L.d(TAG, "stop xpush");
    }

    @Override
    public int getVersionCode() {
        // The version code and name are both fixed at 1000.
        return 1000;
    }

    @Override
    public String getVersionName() {
        return "1000";
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }
}
