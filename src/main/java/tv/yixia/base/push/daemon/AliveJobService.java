/*
 * JobService whose jobs start ClientShareServiceProxy on the main-thread Handler and then report
 * themselves finished. onStartJob only queues a message that carries the JobParameters, and
 * onStopJob removes a message that is still pending.
 */
package tv.yixia.base.push.daemon;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import tv.yixia.base.push.ClientShareServiceProxy;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {

    /**
     * No Looper is passed, so the Handler uses the looper of the thread that creates the service.
     */
    public Handler jobHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ClientShareServiceProxy.class);
                startService(intent);
            } catch (Throwable t) {

            }
            // Reached even when startService throws, so the job is always released. Passing false
            // asks the system not to retry it.
            jobFinished((JobParameters) msg.obj, false);
            return true;
        }
    });


    //作业启动时调用，传递进来的参数中包含了作业的ID及其他信息。
    // 该方法返回true，表示调用者需要通过调用jobFinished()方法来告诉系统此作业已经完成了；如果返回false，则意味着在此方法退出的时候作业已经执行完毕。
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("AliveJobService", "KeepAliveService----->JobService服务被启动...");
        Message m = Message.obtain(jobHandler, 1, params);
        jobHandler.sendMessage(m);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        jobHandler.removeMessages(1);
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
