/*
 * Holds the shared state of an HTTP request (URL, parameters, headers, timeouts, client type and
 * callback) and routes results back to the caller. A caller fills the public fields or the chained
 * setters, then calls execute, which checks the URL and hands off to the subclass's send.
 * GetRequest and PostRequest later call deliverSuccess or deliverError, which use
 * deliverOnMainThread to choose between posting to a main-looper handler and calling the callback
 * inline. The second type parameter is the concrete subclass, so setClientType and addParams
 * return it for chaining.
 */
package net.rentarex;

import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import app.net.callback.ResponseCallback;
import app.net.response.ErrorResponse;
import app.net.response.Marker;
import app.net.response.Result;
import app.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public abstract class BaseRequest<T, R extends BaseRequest> implements Marker {
    public String url;
    public ResponseCallback<T> callback;
    public final Map<String, Object> params;
    public final Map<String, String> headers;
    // 1: always deliver on the main thread, -1: never, 0: decided by clientType
    public int retryMode = 0;
    public String tag;
    public String cacheKey;
    public String contentType = "application/json; charset=utf-8";
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
    public int clientType;
    public int type;
    public boolean skipCache = false;
    // Created lazily by getHandler and then reused for every main-thread post this request makes.
    public CallbackHandler handler;

    public BaseRequest(String url) {
        this.url = url;
        params = new HashMap<>();
        headers = new HashMap<>();
    }


    public R setClientType(int code) {
        this.clientType = code;
        return (R) this;
    }


    // Converts each parameter value by string concatenation, so a null value becomes the text
    // "null" and an Integer 5 becomes "5". The result is a new map, so edits to it do not reach
    // params.
    public Map<String, String> getStringParams() {
        Map<String, String> result = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                result.put(entry.getKey(), entry.getValue() + "");
            }
        }
        return result;

    }

    public ResponseCallback<T> getCallback() {
        return callback != null ? callback : null;
    }

    public final Handler getHandler() {
        if (handler == null) {
            handler = new CallbackHandler(this);
        }
        return handler;
    }

    // A null or empty map is ignored, and keys already present are overwritten by the new values.
    public R addParams(Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            params.putAll(map);
        }
        return (R) this;
    }

    public abstract void send();

    public void execute(ResponseCallback<T> callback) {
        // The callback is stored before the URL check, so getCallback returns it even when the URL
        // is rejected.
        this.callback = callback;
        // Only strings that URLUtil recognises as http or https URLs reach send.
        boolean valid = URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url);
        if (!valid) {
            // With logging enabled, an invalid URL throws instead of reporting, so the failure
            // path below runs only when logging is off.
            if (Logger.isEnabled()) {
                throw new IllegalArgumentException("NetGo:params invalid");
            }
            if (callback != null) {
                ErrorResponse error = new ErrorResponse.Builder(-1004)
                        .withMessage("NetGo:params invalid")
                        .build();
                // Called directly on the calling thread rather than through deliverError, so
                // deliverOnMainThread is not consulted for this -1004 error.
                callback.onFailure(error);
            }
            return;
        }
        send();
    }


    // With retryMode 0, client types 2, 3, 4, 7 and 201 deliver on the calling thread. Every other
    // code posts to the main thread.
    public boolean deliverOnMainThread() {
        if (retryMode == 1) {
            return true;
        } else if (retryMode == -1) {
            return false;
        }

        if (clientType == 3 ||
            clientType == 2 ||
            clientType == 4 ||
            clientType == 7 ||
            clientType == 201) {
            return false;
        }
        return true;
    }

    // When deliverOnMainThread() is true, onSuccess runs later on the main thread. Otherwise it runs
    // synchronously on the caller's thread. callback must be non-null.
    public void deliverSuccess(final ResponseCallback<T> callback, final Result<T> result) {
        if (deliverOnMainThread()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        } else {
            callback.onSuccess(result);
        }
    }

    // Mirrors deliverSuccess for failures: onFailure is posted to the main thread when
    // deliverOnMainThread is true and is otherwise called inline. callback must be non-null.
    public void deliverError(final ResponseCallback<T> callback, final ErrorResponse error) {
        if (deliverOnMainThread()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error);
                }
            });
        } else {
            callback.onFailure(error);
        }
    }

    // Bound to the main looper, so runnables posted through it run on the main thread in the order
    // they were posted.
    public static class CallbackHandler extends Handler {

        public CallbackHandler(BaseRequest request) {
            super(Looper.getMainLooper());
            new WeakReference<>(request);
        }
    }
}
