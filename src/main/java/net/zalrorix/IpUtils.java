/*
 * Checks whether a string is a dotted IPv4 address, and resolves a URL's host to an IP address
 * through the system resolver.
 */
package net.zalrorix;

import android.net.Uri;
import android.text.TextUtils;

import app.util.log.Logger;

import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpUtils {
    public static String IP_REGEX = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

    public static boolean isIp(String netUrl) {
        if (TextUtils.isEmpty(netUrl)) { // 判空，避免后面报错
            return false;
        }

        if (netUrl.startsWith("http://")) { // 去掉 http://
            netUrl = netUrl.replace("http://", "");
        }

        if (netUrl.startsWith("https://")) { // 去掉 https://
            netUrl = netUrl.replace("https://", "");
        }

        if (netUrl.length() < 7 || netUrl.length() > 15) {
            return false;
        }

        Pattern p = Pattern.compile(IP_REGEX);
        Matcher m = p.matcher(netUrl);
        return m.matches();
    }

    public static String resolveHostIp(String url) {
        String ip = "";
        try {
            Uri uri = Uri.parse(url);
            String url_host = uri.getHost();

            long cs = System.currentTimeMillis();
            // This is a blocking DNS lookup on the calling thread. Any failure, including a URL
            // without a parsable host, leaves the empty string as the result.
            ip = InetAddress.getByName(url_host).getHostAddress();

            if (Logger.isEnabled()) {
                Logger.log("parserServerIp", "url_ip = " + ip + "; " + (System.currentTimeMillis() - cs) + "ms");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ip;
    }
}
