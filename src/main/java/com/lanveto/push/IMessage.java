package com.lanveto.push;

/**
 * A push message as one channel delivers it; T is the channel's own message.
 */
public interface IMessage<T> {
    String getId();

    /** Deduplication key when it is a positive number (see PushClient.checkCache). */
    String getTaskId();

    /** The push type (channel) the message came from. */
    int getType();

    String getMsgBody();

    T getMessage();

    void setMessage(T msg);
}
