package com.lanveto.push;

import android.app.Notification;
import android.content.Context;

/**
 * The app's side of the push client: which types run, how messages are parsed and shown.
 */
public interface IPushView<T> {
    boolean enablePush(int type);

    void onRegisterSuccess(int type, String regId);

    void showMsg(Context context, T msg);

    void onReceiverMsgBefore(int type, String msg);

    void onReceiverErrMsg(int type, String errMsg);

    void onReceiverMsg(T msg, boolean isTouchPushMsg);

    Notification getCustomNotification(Context context, T msg);

    IMsgParser<IMessage> getMsgParser();
}
