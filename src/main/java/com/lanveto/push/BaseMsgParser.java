package com.lanveto.push;

/**
 * Default parser of a channel: hands the message on as it came.
 */
public class BaseMsgParser<T> implements IMsgParser<IMessage<T>> {
    @Override
    public IMessage<T> parse(IMessage<T> msg) {
        return msg;
    }
}
