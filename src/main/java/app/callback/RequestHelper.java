package app.callback;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import app.net.client.ApiRequest;
import app.net.client.DnsManager;
import net.rentarex.GetRequest;
import net.rentarex.PostRequest;

/**
 * 请求构造
 */
public final class RequestHelper {

    public static <T> GetRequest<T> createRequest(String api) {
        return new GetRequest<>(api);
    }

    public static <T> PostRequest<T> createCallbackRequest(String api) {
        return new PostRequest<>(api);
    }

    /**
     * An empty name returns without looking up a client or cancelling anything.
     */
    public static void cancelTaskByName(String taskName, int clientType) {
        if (TextUtils.isEmpty(taskName)) {
            return;
        }
        cancelTaskByTag(taskName, clientType);
    }

    /**
     * The same clientType both selects the client and is stored in the probe ApiRequest. Matching
     * therefore goes through ApiRequest.equals with both the key and this value set.
     */
    public static void cancelTaskByTag(String tag, int clientType) {
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.withTimeout(clientType);
        builder.withKey(tag);
        ApiRequest apiRequest = builder.build();
        OkHttpClient mClient = DnsManager.getInstance().getClient(clientType);
        cancelMatchingCalls(mClient, apiRequest);
    }

    /**
     * Scans both call lists from the client and cancels every call whose request tag() equals the
     * probe. A null client or probe does nothing.
     */
    public static void cancelMatchingCalls(OkHttpClient client, ApiRequest apiRequest) {
        if (client == null || apiRequest == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (apiRequest.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (apiRequest.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
