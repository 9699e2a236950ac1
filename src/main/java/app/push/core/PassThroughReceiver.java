/*
 * Base broadcast receiver for pass-through push messages. It does no message work on the broadcast
 * itself: it queues the intent together with this receiver and starts MessageHandleService.
 * Subclasses supply onReceivePassThroughMessage.
 */
package app.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.push.message.PushMessage;
import tv.yixia.base.push.MessageHandleService;

/**
 * 跟业务相关的广播rcv
 */
public abstract class PassThroughReceiver extends BroadcastReceiver {

    public abstract void onReceivePassThroughMessage(Context context, PushMessage message);

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Queued before the service is started; onReceive is final, so subclasses cannot bypass
        // this hand-off.
        MessageHandleService.enqueue(new MessageHandleService.PendingMessage(intent, PassThroughReceiver.this));
        Intent messageService = new Intent(context, MessageHandleService.class);
        try {
            context.startService(messageService);
        } catch (Throwable e) {
            Log.e("PassThroughReceiver", "start MessageHandleService failed", e);
        }
    }
}
