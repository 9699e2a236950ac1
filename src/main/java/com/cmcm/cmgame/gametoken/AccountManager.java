/*
 * Keeps the SDK's login state: a token, user id and restore payload held both in an in-memory
 * UserInfoBean and in preferences, with the in-memory copy read first. autoLogin picks an
 * authenticated login when a restore payload exists and a guest login otherwise. Both post a JSON
 * body of common params with computed headers, and a zero ret with a non-empty token goes through
 * updateLoginInfo, which stores the data, notifies the host's account callback and requests a game
 * token. performRefreshToken runs at most once per calendar day while logged in, and
 * setRestorePayload switches accounts by wiping caches first.
 */
package com.cmcm.cmgame.gametoken;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.bean.RefreshTokenBean;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.gametoken.request.TokenParams;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.utils.DateUtils;
import com.cmcm.cmgame.utils.GameCacheUtils;
import com.cmcm.cmgame.utils.GameSdkUtils;
import com.cmcm.cmgame.utils.HttpClient;
import com.cmcm.cmgame.utils.PrefsUtils;
import com.gm.commonlib.gpvm;

import com.google.gson.Gson;

import okhttp3.RequestBody;
import okhttp3.Headers;

// 管理账号
public class AccountManager {

	private static final String TAG = "gamesdk_Request";

	/**
	 * Preference copies of the cached user's fields; getToken, getUid2 and getRestorePayload fall
	 * back to the first three when no user is in memory, and clearCache resets all of them.
	 */
	private static final String KEY_BIZ_TOKEN_CACHE = "key_biz_token_cache";
	private static final String KEY_USER_ID_CACHE = "key_user_id_cache";
	private static final String KEY_RESTORE_PAYLOAD_CACHE = "key_restore_payload_cache";
	private static final String KEY_ACCOUNT_IS_LOGIN = "key_account_is_login";
	/**
	 * Holds the millisecond time of the last successful refresh; performRefreshToken skips when
	 * that time falls on today.
	 */
	private static final String KEY_LAST_REFRESH_TOKEN = "key_last_refresh_token";
	/**
	 * clearCache resets these two to an empty string and -1.
	 */
	private static final String CMCP = "cmcp";
	private static final String CMCP_EXPIRE_TIME = "cmcp-expire-time";

	/**
	 * Header names that buildRequestHeaders attaches to every login and refresh request.
	 */
	private static final String H_MD5_SECRET = "X-Md5-Secret";
	private static final String H_AK = "X-Access-Key";
	private static final String H_TS = "X-Ts";
	private static final String H_CF_APPID = "X-Cf-Appid";
	private static final String H_CF_UID = "X-Cf-Uid";

	// 上报的请求类型
	private static final int REQUEST_TYPE_LOGIN = 1;
	/**
	 * Request type codes passed first to ErrorReporter.report: guest login and updateLoginInfo use
	 * 1, refresh uses 2 and auth login uses 4.
	 */
	private static final int REQUEST_TYPE_REFRESH_TOKEN = 2;
	private static final int REQUEST_TYPE_PRE_AUTH = 4;

	// 上报的错误类型
	private static final int ERROR_REQUEST_FAILED = 1;
	/**
	 * Error type codes passed second to ErrorReporter.report; 2 marks a successful response that
	 * carries no token.
	 */
	private static final int ERROR_DATA_EMPTY = 2;
	private static final int ERROR_REQUEST_EXCEPTION = 3;

	/**
	 * Guards userInfo; Java monitors are reentrant, so setUserInfo can take it again while
	 * updateLoginInfo already holds it.
	 */
	public final Object lock = new Object();

	/**
	 * Null until a login succeeds and again after clearCache; while null, the getters read
	 * preferences instead.
	 */
	public UserInfoBean userInfo;

	/**
	 * Payload received before SDK init, kept only in memory until getTrulyRestorePayload persists
	 * it during the next autoLogin.
	 */
	public String pendingRestorePayload;

	/**
	 * Private so the only instance is InstanceHolder.INSTANCE; the native library is loaded once,
	 * when that instance is created.
	 */
	private AccountManager() {
		System.loadLibrary("native-gamesdk");
	}

	public static AccountManager getInstance() {
		return InstanceHolder.getInstance();
	}

	/**
	 * Delegates to GameTokenManager; no account state is touched here.
	 */
	public void fetchGameConfig(){
		GameTokenManager.getGameToken();
	}

	/**
	 * After this, isLogin returns false. pendingRestorePayload and the last refresh time are left
	 * as they were.
	 */
	public void clearCache() {
		userInfo = null;
		PrefsUtils.putString(KEY_BIZ_TOKEN_CACHE, "");
		PrefsUtils.putLong(KEY_USER_ID_CACHE, 0L);
		PrefsUtils.putString(KEY_RESTORE_PAYLOAD_CACHE, "");
		PrefsUtils.putBoolean(KEY_ACCOUNT_IS_LOGIN, false);
		PrefsUtils.putString(CMCP,"");
		PrefsUtils.putLong(CMCP_EXPIRE_TIME,-1L);
	}

	//自动登录
	public void autoLogin() {
		// Does nothing while a token exists. Otherwise getTrulyRestorePayload may persist a
		// pending payload as a side effect, and a non-empty result selects the authenticated
		// login.
		if (!AccountManager.getInstance().isLogin()) {
			if (!TextUtils.isEmpty(getTrulyRestorePayload())) {
				//登录
				performAuthLogin();
			} else {
				//游客登录
				AccountManager.getInstance().guestLogin();
			}
		}
	}

	//刷token
	public void performRefreshToken() {
        if (!isLogin()) {
            Log.i(TAG, "未登录，不需要刷新token");
            return;
        }

        // Gate for once-a-day refreshing: a refresh stored earlier today returns here, while the
        // default 0 (never refreshed) falls through.
        long refreshTime = PrefsUtils.getLong(KEY_LAST_REFRESH_TOKEN, 0L);
        if (refreshTime > 0 && DateUtils.isToday(refreshTime)) {
            Log.i(TAG, "今天刷新token已完成");
            return;
        }

        Log.i(TAG, "开始刷新token");
        String url = (AccountUrls.REFRESH_TOKEN_URL);
        // Only absolute http or https URLs are posted; anything else ends the call with a log line
        // only.
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            Log.i(TAG, "performRefreshToken error and url: " + url);
            return;
        }
        // The same string feeds both the headers and the request body.
        String body = buildCommonParams();
        Headers headers = buildRequestHeaders(body);
        RequestBody requestBody = RequestBody.create(HttpClient.JSON_MEDIA_TYPE, body);
        // Returns at once; the outcome is handled in the callback when HttpClient completes.
        HttpClient.postAsync(url, headers, requestBody, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                RefreshTokenBean tokenBean = new Gson().fromJson(json, RefreshTokenBean.class);
                if (tokenBean.getRespCommon() != null) {
                    final int ret = tokenBean.getRespCommon().getRet();
                    if (ret == 0) {
                        if (!TextUtils.isEmpty(tokenBean.getRefreshToken())) {
                            Log.i(TAG, "刷新token成功");
                            // Token goes to memory and preferences before the timestamp that gates
                            // the next refresh is recorded; the payload is replaced and reported
                            // to the host only when the response carries one.
                            saveToken(tokenBean.getRefreshToken());
                            PrefsUtils.putLong(KEY_LAST_REFRESH_TOKEN, System.currentTimeMillis());
                            if(!TextUtils.isEmpty(tokenBean.getRestorePayload())){
                                saveRestorePayload(tokenBean.getRestorePayload());
                                IGameAccountCallback accountCallback = GameSdkUtils.getGameAccountCallback();
                                if (accountCallback != null) {
                                    accountCallback.onGameAccount(tokenBean.getRestorePayload());
                                }
                            }
                        } else {
                            new ErrorReporter().report(REQUEST_TYPE_REFRESH_TOKEN, ERROR_DATA_EMPTY, "请求到的数据为空");
                        }
                    } else {
                        Log.e(TAG, "刷新token失败，ret：" + ret);
                        new ErrorReporter().report(REQUEST_TYPE_REFRESH_TOKEN, ERROR_REQUEST_EXCEPTION, "请求异常");
                    }
                } else {
                    Log.e(TAG, "刷新token数据异常");
                    new ErrorReporter().report(REQUEST_TYPE_REFRESH_TOKEN, ERROR_REQUEST_FAILED, "请求失败");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Log.e(TAG, "请求刷新token接口异常了：", e);
                new ErrorReporter().report(REQUEST_TYPE_REFRESH_TOKEN, ERROR_REQUEST_EXCEPTION, "请求异常");
            }
        });
	}

	/**
	 * Memory wins over preferences; an empty string means not logged in.
	 */
	public String getToken() {
		UserInfoBean userInfo = getCachedUserInfo();
		if (userInfo != null) {
			return userInfo.getToken();
		}
		return PrefsUtils.getString(KEY_BIZ_TOKEN_CACHE, "");
	}

	/**
	 * Returns 0 when neither memory nor preferences hold a uid.
	 */
	public long getUid2() {
		UserInfoBean userInfo = getCachedUserInfo();
		if (userInfo != null) {
			return userInfo.getUid();
		}
		return PrefsUtils.getLong(KEY_USER_ID_CACHE, 0L);
	}

	public String getRestorePayload() {
		UserInfoBean userInfo = getCachedUserInfo();
		if (userInfo != null) {
			return userInfo.getRestorePayLoad();
		}
		return PrefsUtils.getString(KEY_RESTORE_PAYLOAD_CACHE, "");
	}

	//是否登录
	public boolean isLogin() {
		// Login is judged only by a non-empty token, not by the stored is-login flag.
		String token = getToken();

		return !TextUtils.isEmpty(token);
    }

	/**
	 * An empty payload is ignored. Before init, caches are wiped and the payload parked for
	 * autoLogin; after init, a payload equal to the stored one changes nothing, while a different
	 * one wipes caches, stores it and starts an auth login at once.
	 */
	public void setRestorePayload(Boolean hasInitSDK, String restorePayload) {
		if (!TextUtils.isEmpty(restorePayload)) {
			Log.i(TAG, "setRestorePayload initedSDk: " + hasInitSDK + " restorePayload: " + restorePayload);
			if (!hasInitSDK) {
				//clear game data cache
				GameCacheUtils.clearGameDataCache();
				// Clearing makes isLogin false, so the next autoLogin takes the auth path rather
				// than keeping the old account.
				clearCache();
				pendingRestorePayload = restorePayload;
			} else {
				String savedRestorePayLoad = PrefsUtils.getString(KEY_RESTORE_PAYLOAD_CACHE, "");
				Log.i(TAG, "setRestorePayload initedSDk: " + true + " savedRestorePayLoad: " + savedRestorePayLoad);
				if (!restorePayload.equals(savedRestorePayLoad)) {
					//clear game data cache
					GameCacheUtils.clearGameDataCache();
					// clearCache empties the stored payload, so saveRestorePayload has to come
					// after it or the new payload would be erased.
					clearCache();
					saveRestorePayload(restorePayload);
                    performAuthLogin();
                }
            }
        }
    }

	/**
	 * Asks for an account from the common params alone; updateLoginInfo then rejects a response
	 * without a token.
	 */
	private void guestLogin() {
		Log.d(TAG, "get tourist account");
		String url = AccountUrls.GUEST_LOGIN_URL;
		if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
			Log.i(TAG, "guestLogin error and url: " + url);
			return;
		}
		String body = buildCommonParams();
		Headers headers = buildRequestHeaders(body);
		RequestBody requestBody = RequestBody.create(HttpClient.JSON_MEDIA_TYPE, body);
		HttpClient.postAsync(url, headers, requestBody, new HttpClient.HttpCallback() {
			@Override
			public void onSuccess(String json) {
				LoginInfoBean loginInfoBean = new Gson().fromJson(json, LoginInfoBean.class);
				if (loginInfoBean.getRespCommon() != null) {
					int ret = loginInfoBean.getRespCommon().getRet();
					if (ret == 0) {
						Log.i(TAG, "游客登录成功");
						updateLoginInfo(loginInfoBean);
					} else {
						Log.e(TAG, "游客登录失败，ret：" + ret);
						new ErrorReporter().report(REQUEST_TYPE_LOGIN, ERROR_REQUEST_FAILED, "请求失败");
					}
				} else {
					Log.e(TAG, "游客登录数据异常");
					new ErrorReporter().report(REQUEST_TYPE_LOGIN, ERROR_REQUEST_EXCEPTION, "请求异常");
				}
			}

			@Override
			public void onFailure(Throwable e) {
				Log.e(TAG, "游客登录失败", e);
				new ErrorReporter().report(REQUEST_TYPE_LOGIN, ERROR_REQUEST_EXCEPTION, "请求异常");
			}
		});
	}

	/**
	 * The token is checked here and again in updateLoginInfo; a missing one found here is reported
	 * with the pre-auth request type.
	 */
	private void performAuthLogin() {
		Log.i(TAG, "开始AuthLogin");
		String url = (AccountUrls.AUTH_LOGIN_URL);
		if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
			Log.i(TAG, "performAuthLogin error and url: " + url);
			return;
		}
		String body = buildCommonParams();
		Headers headers = buildRequestHeaders(body);
		RequestBody requestBody = RequestBody.create(HttpClient.JSON_MEDIA_TYPE, body);
		HttpClient.postAsync(url, headers, requestBody, new HttpClient.HttpCallback() {
			@Override
			public void onSuccess(String json) {
				LoginInfoBean loginInfoBean = new Gson().fromJson(json, LoginInfoBean.class);
				if (loginInfoBean.getRespCommon() != null) {
					final int ret = loginInfoBean.getRespCommon().getRet();
					if (ret == 0) {
						Log.i(TAG, "AuthLogin成功");
						if (loginInfoBean.getUserInfo() == null || TextUtils.isEmpty(loginInfoBean.getUserInfo().getToken())) {
							Log.i(TAG, "performAuthLogin，token为空");
							new ErrorReporter().report(REQUEST_TYPE_PRE_AUTH, ERROR_DATA_EMPTY, "请求到的数据为空");
						} else {
							updateLoginInfo(loginInfoBean);
						}
					} else {
						Log.e(TAG, "AuthLogin失败，ret：" + ret);
						new ErrorReporter().report(REQUEST_TYPE_PRE_AUTH, ERROR_REQUEST_FAILED, "请求失败");
					}
				} else {
					Log.e(TAG, "AuthLogin数据异常");
					new ErrorReporter().report(REQUEST_TYPE_PRE_AUTH, ERROR_REQUEST_EXCEPTION, "请求异常");
				}
			}

			@Override
			public void onFailure(Throwable e) {
				Log.e(TAG, "请求AuthLogin接口异常了：", e);
				new ErrorReporter().report(REQUEST_TYPE_PRE_AUTH, ERROR_REQUEST_EXCEPTION, "请求异常");
			}
		});
	}

	private void setUserInfo(UserInfoBean userInfo) {
		synchronized (lock) {
			this.userInfo = userInfo;
		}
	}

	private UserInfoBean getCachedUserInfo() {
		synchronized (lock) {
			return userInfo;
		}
	}

	/**
	 * Prefers the stored payload. Otherwise it persists the pending one so later calls find it in
	 * storage, and it returns an empty string when neither exists.
	 */
	private String getTrulyRestorePayload() {
		String restorePayLoad = getRestorePayload();
		Log.i(TAG, "getTrulyRestorePayload restorePayLoad: " + restorePayLoad + " tmpRestorePayLoad: " + pendingRestorePayload);
		if (!TextUtils.isEmpty(restorePayLoad)) {
			return restorePayLoad;
		}
		if (!TextUtils.isEmpty(pendingRestorePayload)) {
			saveRestorePayload(pendingRestorePayload);
			return pendingRestorePayload;
		}
		return "";
	}

	/**
	 * Wraps the TokenParams output under the key common, e.g. an output of X gives {"common":X}.
	 */
	private String buildCommonParams() {
		TokenParams params = new TokenParams();
		String common = params.build();

		return "{\"common\":" + common + "}";
	}

	/**
	 * X-Md5-Secret is the native call's result over the body and its length, X-Access-Key is the
	 * app id joined by a colon to a fixed suffix, and X-Ts is the current time in whole seconds.
	 */
	private Headers buildRequestHeaders(String body) {
		Headers.Builder builder = new Headers.Builder();

		String secrect = gpvm.stringFromJNI(body, body.length());
		String key = GameSdkUtils.getAppId() + ":YOUR_APP_SECRET";

		builder.add(H_MD5_SECRET, secrect);
		builder.add(H_AK, key);
		builder.add(H_TS, currentTimeSeconds());

		builder.add(H_CF_APPID, GameSdkUtils.getAppId());
		builder.add(H_CF_UID, Long.toString(GameSdkUtils.getUid()));

		return builder.build();
	}

	/**
	 * The JVM creates INSTANCE on first access to this holder, and class initialization makes that
	 * happen once, even across threads.
	 */
	public static final class InstanceHolder {
		public static final AccountManager INSTANCE = new AccountManager();

		public static AccountManager getInstance() {
			return INSTANCE;
		}

	}

	/**
	 * Integer division truncates, e.g. 5999 ms gives "5".
	 */
	private String currentTimeSeconds() {
		return Long.toString(System.currentTimeMillis() / 1000L);
	}

    /**
     * The cached user, if present, is updated in place along with prefs, so getToken returns the
     * new token from either source.
     */
    private void saveToken(String token) {
        final UserInfoBean userInfoBean = getCachedUserInfo();
        if (userInfoBean != null) {
            userInfoBean.setToken(token);
        }
        PrefsUtils.putString(KEY_BIZ_TOKEN_CACHE, token);
    }

    /**
     * Same dual write as saveToken, so getRestorePayload sees the new value whichever source it
     * reads.
     */
    private void saveRestorePayload(String restorePayload) {
        final UserInfoBean userInfoBean = getCachedUserInfo();
        if (userInfoBean != null) {
            userInfoBean.setRestorePayLoad(restorePayload);
        }
        PrefsUtils.putString(KEY_RESTORE_PAYLOAD_CACHE, restorePayload);
    }

    private void updateLoginInfo(LoginInfoBean loginInfo) {
        // While the lock is held, getCachedUserInfo waits until the user and all preference values
        // are written; the host callback and the game token request also run under it.
        synchronized (lock) {
            final UserInfoBean userInfoBean = loginInfo.getUserInfo();
            // A response without a user or token leaves all state unchanged and is only reported.
            if (userInfoBean == null || TextUtils.isEmpty(userInfoBean.getToken())) {
                Log.e(TAG, "更新用户数据，token为空");
                new ErrorReporter().report(REQUEST_TYPE_LOGIN, ERROR_DATA_EMPTY, "请求到的数据为空");
                return;
            }
            Log.i(TAG, "updateLoginInfo loginInfo: " + userInfoBean.getRestorePayLoad());
            setUserInfo(userInfoBean);
            PrefsUtils.putString(KEY_BIZ_TOKEN_CACHE, userInfoBean.getToken());
            PrefsUtils.putLong(KEY_USER_ID_CACHE, userInfoBean.getUid());
            PrefsUtils.putString(KEY_RESTORE_PAYLOAD_CACHE, userInfoBean.getRestorePayLoad());
            PrefsUtils.putBoolean(KEY_ACCOUNT_IS_LOGIN, true);

            IGameAccountCallback accountCallback = GameSdkUtils.getGameAccountCallback();
            // The host hears about the payload only when it is non-empty; a game token is
            // requested after every accepted login.
            if (!TextUtils.isEmpty(userInfoBean.getRestorePayLoad()) && accountCallback != null) {
                accountCallback.onGameAccount(userInfoBean.getRestorePayLoad());
            }
            GameTokenManager.requestGameToken();
        }
	}
}
