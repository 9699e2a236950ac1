/*
 * Fetches game catalog data on background tasks: game info and classify tabs from the SDK base
 * URL, and ad config and quit-recommend lists from a per-channel or default JSON file. Each
 * successful result is marked as remote, placed in GameDataCache and written as JSON into the
 * app's cache directory. Only the two base-URL fetches also send a local broadcast so listeners
 * can reload. Failures are only logged, so GameDataCache keeps whatever it already held. Every
 * fetch method returns at once and leaves the work to TaskRunner.
 */
package com.cmcm.cmgame.gametoken;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmQuitRecommendInfo;
import com.cmcm.cmgame.gamedata.response.GameClassifyResult;
import com.cmcm.cmgame.gamedata.response.GameInfoResult;
import com.cmcm.cmgame.utils.FileUtils;
import com.cmcm.cmgame.utils.GameSdkUtils;
import com.cmcm.cmgame.utils.HttpClient;
import com.cmcm.cmgame.utils.PathUtils;
import com.cmcm.cmgame.utils.TaskRunner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDataLoader {
    private static final String TAG = "gamesdk_GameData";
    /**
     * Local broadcast actions sent after game info and classify tabs are cached; receivers must
     * register for these exact strings.
     */
    private static final String ACTION_GAME_INFO_UPDATE = "action_game_info_update";
    private static final String ACTION_GAME_CLASSIFY_TABS_INFO_UPDATE = "action_game_classify_tabs_info_update";

    /**
     * Both URLs are built once, when the class initializes, from GameSdkUtils.getBaseUrl(); a base
     * URL set after that is not picked up.
     */
    public static final String gameInfoUrl = GameSdkUtils.getBaseUrl() + "/xyx_sdk/config/get_game_info";
    public static final String classifyTabsUrl = GameSdkUtils.getBaseUrl() + "/xyx_sdk/config/get_classify_tabs";

    public static String getClassifyTabsUrl() {
        return classifyTabsUrl;
    }

    public static void fetchGameClassifyTabs() {
        final String url = classifyTabsUrl;
        // Gives up unless the URL is absolute http or https, e.g. an empty base URL yields a
        // string starting with /xyx_sdk, so nothing is requested.
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            Log.i(TAG, "getGameClassifyData error and url: " + url);
            return;
        }
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public String getName() {
                return "getGameClassifyData";
            }

            @Override
            public void run() {
                try {
                    // 请求
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("app_id", GameSdkUtils.getAppId());
                    params.put("ver", 0);
                    params.put("uid", Long.toString(GameSdkUtils.getUid()));
                    GameClassifyResult result = HttpClient.requestObject(url, params, GameClassifyResult.class);
                    if (result != null) {
                        if (result.isSuccess()) {
                            Log.i(TAG, "getGameClassifyData success");
                            // The same object that is flagged and cached in memory is serialized
                            // to the cache file.
                            result.getData().setFromRemote(true);
                            GameDataCache.setClassifyInfo(result.getData());
                            // 更新结果到文件
                            File cacheDir = FileUtils.getCacheDir(GameSdkUtils.getContext());
                            if (cacheDir != null) {
                                final String strCacheDir = PathUtils.appendSeparator(cacheDir.getPath());
                                // Overwrites the classify file on each success; a failed fetch
                                // leaves the earlier file in place.
                                FileUtils.writeFile(strCacheDir + "cmgamenet_classify_info.json",
                                        new Gson().toJson(result.getData()));
                            }
                            // Sent only after both the cache and the file are updated, so a
                            // receiver reading GameDataCache sees the new data.
                            LocalBroadcastManager.getInstance(GameSdkUtils.getContext())
                                    .sendBroadcast(new Intent(ACTION_GAME_CLASSIFY_TABS_INFO_UPDATE));
                        } else {
                            // 拉取失败
                            Log.e(TAG, "Request " + url + " error and ret:" + result.getCommon().getRet());
                        }
                    } else {
                        Log.e(TAG, "Request " + url + " error");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "GetGameClassifyData error", e);
                }
            }
        });
    }

    public static String getGameInfoUrl() {
        return gameInfoUrl;
    }

    //拉取游戏数据
    public static void fetchGameInfo() {
        final String url = gameInfoUrl;
        // Same URL check as fetchGameClassifyTabs.
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            Log.i(TAG, "getGameData error and url: " + url);
            return;
        }

        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public String getName() {
                return "getGameData";
            }

            @Override
            public void run() {
                try {
                    // 请求
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("app_id", GameSdkUtils.getAppId());
                    params.put("ver", 0);
                    params.put("uid", Long.toString(GameSdkUtils.getUid()));
                    GameInfoResult result = HttpClient.requestObject(url, params, GameInfoResult.class);
                    if (result != null) {
                        if (result.isSuccess()) {
                            Log.i(TAG, "getGameData success");
                            result.getData().setFromRemote(true);
                            // Same sequence as the classify fetch: flag as remote, cache, write
                            // cmgamenetinfo.json, then broadcast.
                            GameDataCache.setGameInfo(result.getData());
                            // 更新结果到文件
                            File cacheDir = FileUtils.getCacheDir(GameSdkUtils.getContext());
                            if (cacheDir != null) {
                                final String strCacheDir = PathUtils.appendSeparator(cacheDir.getPath());
                                FileUtils.writeFile(strCacheDir + "cmgamenetinfo.json",
                                        new Gson().toJson(result.getData()));
                            }
                            LocalBroadcastManager.getInstance(GameSdkUtils.getContext())
                                    .sendBroadcast(new Intent(ACTION_GAME_INFO_UPDATE));
                        } else {
                            // 拉取失败
                            Log.e(TAG, "Request " + url + " error and ret:" + result.getCommon().getRet());
                        }
                    } else {
                        Log.e(TAG, "Request " + url + " error");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "GetGameData error", e);
                }
            }
        });
    }

    public static void fetchGameAdConfig(String channel, boolean useDefaultSource) {
        final String url;
        // The default source uses a fixed default folder; otherwise the channel becomes a path
        // segment, e.g. channel abc gives the path gamesdk/abc/cmgamesdk_ad_config.json.
        if (useDefaultSource){
            url = "https://config.example/gamesdk/default/cmgamesdk_ad_config.json";
        } else {
            url = "https://config.example/gamesdk/" + channel + "/cmgamesdk_ad_config.json";
        }

        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public String getName() {
                return "getGameAdConfigData";
            }

            @Override
            public void run() {
                try {
                    // Sent with null params and headers; the raw response text, not a
                    // re-serialized object, is what gets written to the file.
                    String responseStr = HttpClient.request(url, null, null);
                    Log.i(TAG, "getGameAdConfigData got response:" + responseStr.length());
                    if (!TextUtils.isEmpty(responseStr)) {
                        CmGameAdConfig adConfig = new Gson().fromJson(responseStr, CmGameAdConfig.class);
                        // Unlike the base-URL fetches, no broadcast follows, so readers see the
                        // new config only on their next read of GameDataCache.
                        adConfig.setFromRemote(true);
                        GameDataCache.setAdConfig(adConfig);
                        // 更新结果到文件
                        File cacheDir = FileUtils.getCacheDir(GameSdkUtils.getContext());
                        if (cacheDir != null) {
                            final String strCacheDir = PathUtils.appendSeparator(cacheDir.getPath());
                            FileUtils.writeFile(strCacheDir + "cmgamenet_ad_config.json",
                                    responseStr);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "GetGameAdConfigData error", e);
                }
            }
        });
    }

    public static void fetchQuitRecommendInfo(String channel, boolean useDefaultSource){
        final String url;
        // Picks the source the same way as fetchGameAdConfig, with the channel as a path segment
        // unless the default is requested.
        if (useDefaultSource){
            url = "https://config.example/gamesdk/default/cmgamesdk_quit_recommend_info.json";
        } else {
            url = "https://config.example/gamesdk/" + channel + "/cmgamesdk_quit_recommend_info.json";
        }

        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public String getName() {
                return "getQuitRecommendInfoData";
            }

            @Override
            public void run() {
                try {
                    String responseStr = HttpClient.request(url, null, null);
                    Log.i(TAG, "getQuitRecommendInfoData got response:" + responseStr.length());
                    if (!TextUtils.isEmpty(responseStr)) {
                        // The response is a bare JSON array of items; it is wrapped into a new
                        // CmQuitRecommendInfo before caching.
                        List<CmQuitRecommendInfo.QuitRecommendItemBean> quitGameList
                                = new Gson().fromJson(responseStr, new TypeToken<List<CmQuitRecommendInfo.QuitRecommendItemBean>>() {
                        }.getType());
                        CmQuitRecommendInfo adConfig = new CmQuitRecommendInfo();
                        adConfig.setFromRemote(true);
                        adConfig.setQuitGameList(quitGameList);
                        GameDataCache.setQuitRecommendInfo(adConfig);
                        // 更新结果到文件
                        File cacheDir = FileUtils.getCacheDir(GameSdkUtils.getContext());
                        if (cacheDir != null) {
                            final String strCacheDir = PathUtils.appendSeparator(cacheDir.getPath());
                            // Stores the raw array text, not the wrapper object that was cached in
                            // memory.
                            FileUtils.writeFile(strCacheDir + "cmgamenet_quit_recommend_info.json",
                                    responseStr);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "GetQuitRecommendInfoData error", e);
                }
            }
        });
    }

}
