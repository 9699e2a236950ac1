/*
 * Stand-in for the app's body cipher (com.lanveto.utils.AcosUtil). Its algorithm and key are not
 * in this tree, so this stand-in does not encrypt: it turns the JSON text into UTF-8 bytes and
 * back. The app only calls it while FeatureSwitch is on, and FeatureSwitch stays off here.
 */
package com.lanveto.utils;

import java.nio.charset.StandardCharsets;

public final class AcosUtil {

    public static byte[] encryption(String content) {
        return content.getBytes(StandardCharsets.UTF_8);
    }

    public static String decrypt(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
