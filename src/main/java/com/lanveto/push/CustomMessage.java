/*
 * Subclasses supply the title, content reading, type and id. This class keeps the task id, the
 * gold count and the wrapped message, and reads the body through the wrapped message.
 */
package com.lanveto.push;

/**
 * The app's message: wraps the channel message it was parsed from, whose body it hands on.
 */
public abstract class CustomMessage implements IMessage<IMessage> {
    public IMessage mMessage;
    public String mContent;
    public String mTaskId;
    public int mGoldNum;

    public abstract String getTitle();

    public abstract void setTitle(String title);

    public abstract String getConetnt();

    public void setContent(String content) {
        mContent = content;
    }

    public abstract int getContentType();

    public abstract void setContentType(int contentType);

    public abstract void setId(String id);

    /**
     * Another name for getId, which a subclass answers.
     */
    public String getMsgId() {
        return getId();
    }

    /**
     * Unlike BaseMessage, which always answers null, this returns whatever setTaskId stored.
     */
    @Override
    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public int getGoldNum() {
        return mGoldNum;
    }

    @Override
    public String getMsgBody() {
        // Null until setMessage supplies a message.
        return mMessage != null ? mMessage.getMsgBody() : null;
    }

    @Override
    public IMessage getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(IMessage msg) {
        mMessage = msg;
    }
}
