/*
 * Null-tolerant string helpers: emptiness tests, character-by-character comparison of any
 * CharSequence types, and URL encoding of single parameters and of slash-separated paths segment
 * by segment.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static CharSequence nullToEmpty(CharSequence str) {
        if (isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * Two nulls are equal and one null is not; String pairs use equals and other pairs compare
     * chars, so a String and a StringBuilder with the same text are equal.
     */
    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < cs1.length(); i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static String urlEncode(String param) {
        if (isEmpty(param)) {
            return "";
        }
        // Uses the platform default charset form of URLEncoder, and an empty or null input gives
        // "".
        return URLEncoder.encode(param);
    }

    /**
     * Drops empty segments, encodes each remaining one and turns + from spaces into %20, e.g. /a
     * b//c becomes /a%20b/c and a/b gains a leading slash as /a/b. A path of only slashes is
     * returned unchanged, and an encoding failure stops the loop, keeping what was built so far.
     */
    public static String encodePath(String path) {
        if (isEmpty(path))
            return "";

        String segments[] = path.split("/");
        String encodedSegments;
        int length = segments.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            try {
                String segment = segments[i];
                if (StringUtils.isEmpty(segment))
                    continue;

                String encodedSeg = URLEncoder.encode(segment, "UTF-8");
                sb.append("/").append(encodedSeg);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        if (StringUtils.isEmpty(sb)) {
            encodedSegments = path;
        } else {
            encodedSegments = sb.toString();
            encodedSegments = encodedSegments.replace("+", "%20");
        }

        return encodedSegments;
    }
}
