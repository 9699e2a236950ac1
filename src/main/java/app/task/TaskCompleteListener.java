/*
 * Single-method callback; implementers receive the non-null CompleteTask data once a task
 * finishes.
 */
package app.task;

import com.bravitro.good.biz.task.CompleteTask;

import org.jetbrains.annotations.NotNull;

public interface TaskCompleteListener {
    /**
     * 任务完成回调
     * @param completeTask 任务数据
     */
    public void onTaskComplete(@NotNull CompleteTask completeTask);
}
