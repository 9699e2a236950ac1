/*
 * Wraps a PushMessage as a BaseMessage of type 100. The message body is the payload bytes decoded
 * with the platform default charset.
 */
package tv.yixia.base.push.sdk;

import com.lanveto.push.BaseMessage;

import app.push.message.PushMessage;

public class XMessage extends BaseMessage<PushMessage> {
    @Override
    public String getMsgBody() {
        return new String(mMessage.getPayload());
    }

    public int type = 100;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public PushMessage getMessage() {
        return mMessage;
    }

    public PushMessage mMessage;

    @Override
    public void setMessage(PushMessage msg) {
        mMessage = msg;
        // getMsgBody dereferences mMessage, so setMessage must be called first. The message id is
        // stored in both mMsgId and mId.
        mMsgId = String.valueOf(mMessage.msgId);
        mId = mMsgId;
    }
}
