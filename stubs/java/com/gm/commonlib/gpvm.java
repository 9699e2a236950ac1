// Stand-in for the CM mini-game SDK's native request signer (libnative-gamesdk, which no registry
// serves): the signature is the MD5 (lowercase hex) of the first `length` characters of the body.
package com.gm.commonlib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class gpvm {
    public static String stringFromJNI(String body, int length) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(body.substring(0, length).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
