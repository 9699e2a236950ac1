/*
 * Fetches and caches a game token for the "cmcp" channel in exchange for the account token from
 * AccountManager. getGameToken returns what preferences hold right away. When that value is empty,
 * or no fetch has succeeded in this process within the last hour, it starts requestGameToken.
 * requestGameToken posts on a background task and stores the result through storeGameToken. All
 * shared state is static: the stored token and expiry in preferences, lastFetchTime in memory, and
 * retryCount, which limits repeat attempts after failures.
 */
package com.cmcm.cmgame.gametoken;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.bean.ResponseBean;
import com.cmcm.cmgame.bean.TokenGetBean;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.utils.HttpClient;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.PrefsUtils;
import com.cmcm.cmgame.utils.TaskRunner;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GameTokenManager {

    /**
     * Carries over between calls; reset to 0 by a successful fetch, or by retryRequest after it reaches 3.
     */
    public static int retryCount;

    /**
     * Wall-clock milliseconds of the last successful fetch. It is 0 until one succeeds in the
     * current process, so a fresh process always counts as needing a refresh.
     */
    public static long lastFetchTime;


    /**
     * Returns the value it just stored.
     */
    public static long setLastFetchTime(long time) {
        lastFetchTime = time;
        return lastFetchTime;
    }

    public static void onTokenRequestFailed() {
        retryRequest();
    }

    public static void requestGameToken() {

        String gameToken = PrefsUtils.getString("cmcp","");
        long expireTime = PrefsUtils.getLong("cmcp-expire-time",-1);
        // Thirty days in seconds (2,592,000), compared with the expiry, which preferences hold in
        // seconds.
        long thirtyDay = 30 * 24 * 60 * 60;
        long curTimeSecs = System.currentTimeMillis()/1000;
        String token = AccountManager.getInstance().getToken();
        // True when the stored expiry lies more than 30 days ahead. For example, an expiry 40 days
        // from now gives 40 − 30 = 10 days > 0. The value is used only in log lines.
        final boolean isTempGameToken = expireTime - thirtyDay > curTimeSecs;

        // Without an account token there is nothing to exchange, so no request is made and nothing
        // is retried.
        if (TextUtils.isEmpty(token)) {
            //token为空，直接返回
            Log.d("gamesdk_token", "requestH5GameToken token is null and isTempGameToken: " + isTempGameToken + " savedGameToken: " + maskToken(gameToken));
            return;
        }

                        // The network call runs on TaskRunner, so this method returns before any
                        // token is saved.
                        TaskRunner.execute(new TaskRunner.Task() {
                            @Override
                            public void run() {
                                TokenGetBean tokenGetBean = new TokenGetBean();
                                tokenGetBean.setApp_id(CmGameSdk.getCmGameAppInfo().getAppId());
                                tokenGetBean.setToken(token);
                                List<String> channelList = new ArrayList<>();
                                channelList.add("cmcp");
                                tokenGetBean.setChannel_id(channelList);

                                String requestBody = JsonUtils.toJson(tokenGetBean);
                                String getTokenUrl = TokenUrlProvider.getTokenUrl();
                                try {
                                    Log.d("gamesdk_token", "getTokenUrl: " + getTokenUrl);
                                    String response = HttpClient.post(getTokenUrl, null, requestBody);
                                    // An anonymous TypeToken subclass keeps the generic type so
                                    // Gson can build a ResponseBean.
                                    ResponseBean s = JsonUtils.fromJson( new TypeToken<ResponseBean>() {}, response);
                                    if (s != null && s.isSuccess()) {
                                        Map<String, GameTokenBean> data = s.getData();

                                        // A null data map and a map without a "cmcp" entry both
                                        // take the empty-data failure path.
                                        GameTokenBean gameToken = data == null ? null : data.get("cmcp");
                                        if (gameToken != null) {
                                            String gameToken2 = gameToken.getGame_token();
                                            long expireTime = gameToken.getExpire_time();
                                            Log.d("gamesdk_token", "saveGameTokenToLocal isTempGameToken: " + isTempGameToken + " game_token: " + maskToken(gameToken2) + " expire_time: " + expireTime);
                                            GameTokenManager.saveGameToken(gameToken);
                                            // A success records the fetch time that
                                            // isRefreshNeeded checks and clears the retry budget
                                            // for the next failure chain.
                                            setLastFetchTime(System.currentTimeMillis());
                                            retryCount = 0;
                                        } else {
                                            // responsecode = 2 表示返回的数据为空
                                            Log.d("gamesdk_token", "initGameAccountInfo fail response: " + response);
                                            new ErrorReporter().report(3, 2, "请求到的数据为空");
                                            // ErrorReporter codes are (3, 2) for empty data, (3,
                                            // 1) for a failed response and (3, 3) for an
                                            // exception. Each failure path also calls for a retry.
                                            onTokenRequestFailed();
                                        }
                                    } else {
                                        // responsecode = 1 表示请求失败
                                        Log.d("gamesdk_token", "initGameAccountInfo fail2 response: " + response);
                                        onTokenRequestFailed();
                                        new ErrorReporter().report(3, 1, "请求失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // responsecode = 3 表示请求异常
                                    Log.d("gamesdk_token", "initGameAccountInfo fail3 e: " + e.getMessage());
                                    onTokenRequestFailed();
                                    new ErrorReporter().report(3, 3, "请求异常");
                                }
                            }

                            @Override
                            public String getName() {
                                return "initGameAccountInfo";
                            }
                        });
    }

    /**
     * 是否需要刷新
     */
    public static boolean isRefreshNeeded() {
        long currentTime = System.currentTimeMillis();

        // 如果是第一次获取，则需要
        if (lastFetchTime == 0) {
            return true;
        }
        // 上次更新时间，距离现在是否超过一个小时
        long interval = currentTime - lastFetchTime;
        // More than one hour (3,600,000 ms) since the last success means a refresh. An interval of
        // exactly one hour does not.
        return interval > TimeUnit.HOURS.toMillis(1);
    }

    /**
     * 重试请求
     */
    public static void retryRequest() {
        // A failing chain makes at most four attempts. Starting from 0, three failures raise the
        // count to 1, 2 and 3, each with a new request. The fourth failure finds 3, resets the
        // count to 0 and stops.
        if (retryCount < 3) {
            retryCount++;
            // This call schedules a new background task rather than repeating the request on the
            // current thread.
            requestGameToken();
        } else {
            retryCount = 0;
        }
    }

    public static void saveGameToken(GameTokenBean gameToken) {
        storeGameToken(gameToken);
    }

    /**
     * 获取本地的游戏token
     */
    public static String getGameToken() {
        // With no account token, a login is started and null is returned. Callers must try again
        // later.
        if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            AccountManager.getInstance().autoLogin();
            return null;
        }
        String gameToken = PrefsUtils.getString("cmcp",null);
        long expireTime = PrefsUtils.getLong("cmcp-expire-time",0);
        long curTimeSecs = System.currentTimeMillis()/1000;
        // 为空的话，先拿一次
        Log.d("gamesdk_token", "getGameToken isLogin: " + AccountManager.getInstance().isLogin() + " gameToken: " + maskToken(gameToken) + " expireTime: " + expireTime + " curTimeSecs: " + curTimeSecs);
        // The refresh is asynchronous, so this call still returns the old value, which may be
        // null. A new token only shows up on a later call.
        if (TextUtils.isEmpty(gameToken) || isRefreshNeeded()) {
            requestGameToken();
        }
        return gameToken;
    }

    public static void storeGameToken(GameTokenBean gameTokenBean) {
        // A null bean leaves the stored token and expiry unchanged.
        if (gameTokenBean == null) {
            return;
        }

        // The token and its expiry are written under the same keys that getGameToken and
        // requestGameToken read.
        PrefsUtils.putString("cmcp", gameTokenBean.getGame_token());

        PrefsUtils.putLong("cmcp-expire-time" ,gameTokenBean.getExpire_time());
    }

    // 日志中不输出token的内容
    private static String maskToken(String token) {
        // A null or empty token is logged as is, and any other token as "***". Logs then show only
        // whether a token exists.
        return TextUtils.isEmpty(token) ? token : "***";
    }
}
