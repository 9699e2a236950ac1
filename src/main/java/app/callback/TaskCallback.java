/*
 * Reports a named task's outcome, either a result or an error, together with the caller's tag;
 * BaseTask implements it.
 */
package app.callback;

import app.net.response.ErrorResponse;
import app.net.response.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 任务处理时的返回接口
 */
public interface TaskCallback {

    void onTaskResult(@NotNull String taskName, @NotNull Result<String> data, @Nullable Object tag);

    void onTaskError(@NotNull String taskName, @NotNull ErrorResponse error, @Nullable Object tag);
}
