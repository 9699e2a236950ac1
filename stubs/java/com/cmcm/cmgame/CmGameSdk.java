// Stand-in for the CM mini-game SDK, which no registry serves: the SDK entry point. It keeps the app info,
// image loader and callbacks and starts the account code (com.cmcm.cmgame.gametoken); it holds no game
// catalogue, so a game is known once it is started and starting one opens no game page, it only reports
// the click.
package com.cmcm.cmgame;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gametoken.AccountManager;

public final class CmGameSdk {
    private static CmGameAppInfo appInfo;
    private static Application application;
    private static IImageLoader imageLoader;
    private static IGamePlayTimeCallback playTimeCallback;
    private static IAppCallback clickCallback;

    public static void initCmGameSdk(Application app, CmGameAppInfo info, IImageLoader loader, boolean debug) {
        application = app;
        appInfo = info;
        imageLoader = loader;
    }

    /** Hands on to the SDK's account code: a daily token refresh, then the game token (a guest login first). */
    public static void initCmGameAccount() {
        AccountManager.getInstance().performRefreshToken();
        AccountManager.getInstance().fetchGameConfig();
    }

    public static CmGameAppInfo getCmGameAppInfo() {
        return appInfo;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean hasGame(String gameId) {
        return appInfo != null && !TextUtils.isEmpty(gameId);
    }

    public static void startH5Game(String gameId) {
        IAppCallback callback = clickCallback;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.gameClickCallback(gameId, gameId));
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        playTimeCallback = callback;
    }

    public static void setGameClickCallback(IAppCallback callback) {
        clickCallback = callback;
    }
}
