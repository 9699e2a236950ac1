/*
 * IntentService that delivers queued pass-through push messages on its worker thread. Producers
 * add PendingMessage entries with enqueue. Each handled intent then polls one entry, whatever that
 * intent contains. Only an entry with messageType 1, the expected action and a non-empty "dataMsg"
 * byte array reaches its receiver.
 */
package tv.yixia.base.push;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.push.core.PassThroughReceiver;
import app.push.message.PushMessage;

public class MessageHandleService extends IntentService {

	public MessageHandleService() {
		super("MessageHandleThread");
	}

	/**
	 * Static queue shared by all callers. It is concurrent because enqueue may run on any thread
	 * while the worker thread polls.
	 */
	public static ConcurrentLinkedQueue<PendingMessage> pendingMessages = new ConcurrentLinkedQueue<PendingMessage>();

	public static void enqueue(PendingMessage messageInfo) {
		if (messageInfo != null) {
			pendingMessages.add(messageInfo);
		}
	}

	@Override
	public void onHandleIntent(Intent intent) {
		deliverMessage(this, intent);
	}

	/**
	 * t is only null-checked, and the message comes from the queue head. Each enqueued entry needs
	 * one start intent; extra intents find nothing, and missing ones leave entries queued.
	 */
	public static void deliverMessage(Service ctx, Intent t) {
		if (t == null) {
			return;
		}
		try {
			PendingMessage pm = pendingMessages.poll();
			if (pm == null) {
				return;
			}

			PassThroughReceiver receiver = pm.receiver;

			Intent intent = pm.intent;
			// 透传消息
			if (intent.getIntExtra("messageType", 1) == 1) {
				if (TextUtils.equals(intent.getAction(),
						"tv.yixia.bobo.RECEIVE_MESSAGE")) {
					byte[] msgData = intent.getByteArrayExtra("dataMsg");
					if (msgData != null && msgData.length > 0) {
						// Wraps the raw bytes as command type 1 before handing them to the
						// receiver.
						PushMessage pushMsg = new PushMessage();
						pushMsg.setMsgCmdType(1);
						pushMsg.setPayload(msgData);
						receiver.onReceivePassThroughMessage(ctx, pushMsg);
					}
				}
			}

		} catch (Throwable e) {
		}
	}

	public static class PendingMessage {

		public PassThroughReceiver receiver;

		public Intent intent;

		public PendingMessage(Intent t, PassThroughReceiver r) {
			this.receiver = r;
			this.intent = t;
		}
	}
}
