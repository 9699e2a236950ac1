package com.lanveto.push;

/**
 * Type of PushClient.sProtectPush; the client calls nothing on it.
 */
public interface IProtectPush {
}
