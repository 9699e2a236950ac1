/*
 * Maps a message to one of the same type; BaseMsgParser returns it unchanged.
 */
package com.lanveto.push;

public interface IMsgParser<T extends IMessage> {
    T parse(T msg);
}
