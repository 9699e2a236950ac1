/*
 * Bridges BaseCallback's onSuccess and onFailure to a TaskCallback. It adds the task name and tag
 * captured at construction, so one listener can tell its requests apart.
 */
package app.callback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.net.callback.BaseCallback;
import app.net.response.ErrorResponse;
import app.net.response.Result;

/**
 * Adapter
 */
public final class TaskCallbackAdapter extends BaseCallback {

    private final String taskName;
    private final Object tag;
    /**
     * Held strongly, unlike the listener in the Weak callbacks, so the listener is always reached
     * while this adapter is alive.
     */
    private final TaskCallback listener;

    public TaskCallbackAdapter(@NotNull String taskName, @NotNull TaskCallback listener, @Nullable Object tag) {
        this.taskName = taskName;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onSuccess(@NotNull Result<String> result) {
        this.listener.onTaskResult(this.taskName, result, this.tag);
    }

    @Override
    public void onFailure(@NotNull ErrorResponse error) {
        this.listener.onTaskError(this.taskName, error, this.tag);
    }
}
