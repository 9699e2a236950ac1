/*
 * initSyncAccount schedules one periodic job under JOB_ID for AliveJobService. It does nothing
 * without a context or before Lollipop, which lacks JobScheduler.
 */
package com.lanveto.push;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import tv.yixia.base.push.daemon.AliveJobService;

/**
 * Keeps the push client running: a periodic job (AliveJobService) starts the client proxy again.
 */
public class KeepAlive {
    public static final int JOB_ID = 100;

    public static void initSyncAccount(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // 15 * 60 * 1000 ms is 15 minutes; scheduling again under the same id replaces the
            // earlier job rather than adding one.
            JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, AliveJobService.class))
                    .setPeriodic(15 * 60 * 1000L)
                    .build();
            scheduler.schedule(job);
        } catch (Throwable t) {
            L.e("Push", "schedule alive job err:" + t);
        }
    }
}
