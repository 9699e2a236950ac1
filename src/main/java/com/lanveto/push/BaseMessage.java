package com.lanveto.push;

/**
 * Holds the ids a channel's message sets; a channel message carries no task id.
 */
public abstract class BaseMessage<T> implements IMessage<T> {
    public String mMsgId;
    public String mId;

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTaskId() {
        return null;
    }
}
