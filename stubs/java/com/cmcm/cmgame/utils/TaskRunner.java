// Stand-in for the CM mini-game SDK, which no registry serves: runs tasks one at a time on a background thread.
package com.cmcm.cmgame.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "gamesdk-task");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Task task) {
        EXECUTOR.execute(task::run);
    }

    public interface Task {
        String getName();
        void run();
    }
}
