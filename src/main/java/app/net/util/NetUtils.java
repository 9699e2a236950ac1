/*
 * Static helpers for HTTP work. One appends URL-encoded query parameters to a URL. The other two
 * walk an exception's cause chain, one looking for SSL or certificate failures and one for
 * permission-denied socket failures.
 */
package app.net.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.util.Map;

import javax.net.ssl.SSLException;

public class NetUtils {
    /**
     * 将参数拼接到URL中
     * @param url 基础URL
     * @param params 参数映射
     * @return 拼接后的URL
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty() || TextUtils.isEmpty(url)) {
            return url;
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(url);
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
                stringBuilder.append("&");
            } else {
                stringBuilder.append("?");
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are encoded, as form data with spaces as '+'; keys go in as given,
                // and parameter order follows the map's iteration order. A null value makes
                // URLEncoder throw NullPointerException, which is not caught here.
                String value = URLEncoder.encode(entry.getValue(), "UTF-8");
                stringBuilder.append(entry.getKey())
                        .append("=")
                        .append(value)
                        .append("&");
            }

            // 删除最后一个&
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * 判断是否为SSL异常（最多检查5层cause）
     * @param exception 异常
     * @return 是否为SSL异常
     */
    public static boolean isSslException(Exception exception) {
        if (exception == null) {
            return false;
        }

        Throwable throwable = exception;
        int level = 0;

        // Examines at most five throwables: the exception and its first four causes. This also
        // bounds the walk if the causes form a loop. An SSLException found only as the fifth
        // cause, the sixth throwable in line, gives false.
        while (level < 5 && throwable != null) {
            level++;
            if (throwable instanceof SSLException || throwable instanceof CertificateException) {
                return true;
            }
            throwable = throwable.getCause();
        }
        return false;
    }

    /**
     * 判断是否为权限异常（最多检查5层cause）
     * @param exception 异常
     * @return 是否为权限异常
     */
    public static boolean isPermissionException(Exception exception) {
        if (exception == null) {
            return false;
        }

        Throwable throwable = exception;
        int level = 0;

        while (level < 5 && throwable != null) {
            level++;
            // Only a SocketException whose message contains either text counts. One with a null
            // message is passed over, and the walk continues to its cause within the same
            // five-throwable limit.
            if (throwable instanceof SocketException) {
                SocketException socketException = (SocketException) throwable;
                if (socketException.getMessage() != null &&
                        (socketException.getMessage().contains("AliPermission") ||
                                socketException.getMessage().contains("Permission denied"))) {
                    return true;
                }
            }
            throwable = throwable.getCause();
        }
        return false;
    }
}
