package com.lanveto.push;

import android.content.Context;

/**
 * One push channel, created by PushConfig from its class name (public no-argument constructor).
 */
public interface IMsgPresenter<T> {
    void init(Context context);

    void resume();

    void stop();

    void attachView(IPushView view);

    void onClickMsg(String msg);

    void reportClientState(int clientState);

    void handlerMsg(T msg);

    IMsgParser getMsgParser();

    int getVersionCode();

    String getVersionName();

    void onPause(Context context);

    void onResume(Context context);
}
