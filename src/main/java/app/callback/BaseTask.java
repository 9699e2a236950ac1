/*
 * Base for classes that call a URL under a task name and receive the reply in onTaskResult or
 * onTaskError. Each execute path checks that the name and URL are not empty, builds a POST (or a
 * GET in executeGetTask) and adds the params. It then tags the request with the task name, sets a
 * client type and runs it with a TaskCallbackAdapter. The adapter routes the outcome back to this
 * object together with the caller's tag. cancelTask looks requests up by the same task name.
 */
package app.callback;

import android.text.TextUtils;

import java.util.Map;

import net.rentarex.BaseRequest;
import net.rentarex.PostRequest;
import app.net.response.ErrorResponse;
import app.net.response.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 请求的方法，调用接口
 */
public abstract class BaseTask<DATA> implements TaskCallback {

    // Kotlin default-argument bridge: bit 4 of mask drops params, bit 8 drops tag
    public static void executeTaskCallInUi$default(BaseTask task, String taskName, String url, Map params, Object tag, int mask, Object marker) {
        // A non-null marker means a super call that uses default arguments, and this bridge
        // refuses it.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeTaskCallInUi");
        }
        // Mask 12 (4|8) passes both params and tag as null; mask 4 drops only params and keeps the
        // tag.
        task.executeTaskCallInUi(taskName, url, (mask & 4) != 0 ? null : params, (mask & 8) != 0 ? null : tag);
    }

    /**
     * Same flow as execute, but it is always a POST and uses client type 0 instead of 2, while
     * cancelTask passes 2.
     */
    public final void executeTaskCallInUi(@NotNull String taskName, @NotNull String url, @Nullable Map<String, ? extends Object> params, @Nullable Object tag) {
        if (TextUtils.isEmpty(taskName)) {
            throw new IllegalArgumentException("taskName can't be empty");
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can't be empty");
        }
        PostRequest<String> request = RequestHelper.createCallbackRequest(url);
        if (params != null) {
            request.addParams((Map<String, Object>) params);
        }
        request.setClientType(0);
        request.tag = taskName;
        request.execute(new TaskCallbackAdapter(taskName, this, tag));
    }

    // Kotlin default-argument bridge: bit 4 of mask drops params, bit 8 drops tag
    public static void executeTask$default(BaseTask task, String taskName, String url, Map params, Object tag, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeTask");
        }
        task.executeTask(taskName, url, (mask & 4) != 0 ? null : params, (mask & 8) != 0 ? null : tag);
    }

    /**
     * The shorter overloads pass null for whatever params or tag they lack.
     */
    public final void executeTask(@NotNull String taskName, @NotNull String url) {
        executeTask(taskName, url, null, null);
    }

    public final void executeTask(@NotNull String taskName, @NotNull String url, @Nullable Map<String, ? extends Object> params) {
        executeTask(taskName, url, params, null);
    }

    public final void executeTask(@NotNull String taskName, @NotNull String url, @Nullable Map<String, ? extends Object> params, @Nullable Object tag) {
        execute(taskName, url, params, tag, RequestHelper.<String>createCallbackRequest(url));
    }

    /**
     * executeTask as a GET: params go into the URL.
     */
    public final void executeGetTask(@NotNull String taskName, @NotNull String url, @Nullable Map<String, ? extends Object> params) {
        // GET variant with no tag, so the callbacks receive null as their tag.
        execute(taskName, url, params, null, RequestHelper.<String>createRequest(url));
    }

    private void execute(String taskName, String url, Map<String, ? extends Object> params, Object tag, BaseRequest<String, ?> request) {
        if (TextUtils.isEmpty(taskName)) {
            throw new IllegalArgumentException("taskName can't be empty");
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can't be empty");
        }
        if (params != null) {
            request.addParams((Map<String, Object>) params);
        }
        // Client type 2 is the value that cancelTask passes when it looks requests up.
        request.setClientType(2);
        // The task name is the request's key, so cancelTask(taskName) finds it.
        request.tag = taskName;
        request.execute(new TaskCallbackAdapter(taskName, this, tag));
    }

    public final void cancelTask(@NotNull String taskName) {
        RequestHelper.cancelTaskByName(taskName, 2);
    }

    /**
     * Empty by default, so a subclass that doesn't override this drops the result.
     */
    @Override
    public void onTaskResult(@NotNull String taskName, @NotNull Result<String> data, @Nullable Object tag) {

    }

    /**
     * Empty by default, so errors are ignored unless a subclass overrides this.
     */
    @Override
    public void onTaskError(@NotNull String taskName, @NotNull ErrorResponse error, @Nullable Object tag) {

    }
}
