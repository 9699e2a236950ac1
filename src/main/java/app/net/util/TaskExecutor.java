/*
 * Shared background runner: one instance, built the first time getInstance is called, holding a
 * fixed pool of two threads.
 */
package app.net.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 任务执行器
 * 负责异步任务的执行
 */
public class TaskExecutor {
    public ExecutorService executor;

    /**
     * 单例模式
     */
    public static TaskExecutor getInstance() {
        return ExecutorHolder.instance;
    }

    /**
     * 静态内部类实现单例
     */
    public static class ExecutorHolder {
        public static TaskExecutor instance = new TaskExecutor();
    }

    /**
     * 构造函数，使用2个线程的固定线程池
     */
    public TaskExecutor() {
        // Tasks beyond the two that are running wait in the pool's unbounded queue. An exception
        // from a task is kept in its Future rather than thrown on the pool thread.
        executor = Executors.newFixedThreadPool(2);
    }

    /**
     * 提交任务
     * @param runnable 任务
     * @return Future对象
     */
    public Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }
}
