/*
 * Sends each request through OkHttp and retries it, switching between the endpoint entries that
 * DnsManager lists for the original host, chosen as the untried entry with the highest hot value.
 * intercept keeps one list of tried entries, which findNextHost, markHostFailed and hasUntriedHost
 * all read, and a nextPoint that forces the entry used on the next pass. Each exception is either
 * rethrown at once, retried on another entry, or retried on the same entry after a growing sleep.
 * When reporting is on, a 2xx body must parse as a JSON object, or another entry is tried. The
 * finally block logs timing and attempt counts and passes failures to ErrorReporter, resolving the
 * host IP on a background task when the URL host is a name.
 */
package app.net.client;

import android.net.Uri;
import android.text.TextUtils;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;
import okio.BufferedSource;

import app.core.Analytics;
import app.util.log.Logger;
import app.util.network.NetworkUtil;
import app.net.util.NetUtils;
import app.net.util.TaskExecutor;
import net.zalrorix.DnsPointer;
import net.zalrorix.IpUtils;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class RetryInterceptor implements Interceptor {
    private static final String TAG = "RetryIntercept";

    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Upper bound on same-host sends per request, used when the request's ApiRequest tag gives no
     * positive retry count of its own.
     */
    public final int maxRetries;
    public final boolean reportEnabled;

    public RetryInterceptor(boolean reportEnabled) {
        // Defaults to three sends with reporting on and one without, so a non-reporting
        // interceptor never sleeps and retries on the same entry.
        this(reportEnabled, reportEnabled ? 3 : 1);
    }

    public RetryInterceptor(boolean reportEnabled, int maxRetries) {
        this.maxRetries = maxRetries;
        this.reportEnabled = reportEnabled;
    }

    /**
     * Returns the entry for the host whose getHot() is largest among those not yet tried, compared
     * with equals. The strict less-than keeps the first of equal values: entries A(5), B(9), C(9)
     * with B tried give A, then C. Returns null for an empty host, for no entries, or when every
     * entry is tried.
     */
    public final DnsPointer findNextHost(String host, List<DnsPointer> alreadyTriedPoints) {
        //根据域名获取到这个域名及对应的所有 IP 数组
        if (TextUtils.isEmpty(host))
            return null;

        List<DnsPointer> hostList = DnsManager.getInstance().getEntries(host);

        if (hostList != null && !hostList.isEmpty()) {
            DnsPointer maxHot = null;
            for (DnsPointer ip : hostList) { //判断是否已经尝试过
                boolean isMainIp = false;
                for (DnsPointer p : alreadyTriedPoints)
                    if (ip.equals(p)) {
                        isMainIp = true;
                        break;
                    }

                if (!isMainIp) { //得到热点最大的一个
                    if (maxHot == null || maxHot.getHot() < ip.getHot())
                        maxHot = ip;
                }
            }

            if (maxHot != null)
                return maxHot;
        }
        return null;
    }

    /**
     * Calls touch() on the entry appended last to the tried list; intercept calls this only after
     * a successful response.
     */
    public final void markHostFailed(List<DnsPointer> alreadyTriedPoints) {
        DnsPointer entry = getLastHost(alreadyTriedPoints);
        if (entry != null) {
            entry.touch();
            if (Logger.isEnabled())
                Logger.info(TAG, "update " + entry);
        }
    }

    public final boolean isFailedResponse(Response response) {
        // OkHttp's isSuccessful covers only codes 200 to 299, so redirects and errors count as
        // failures here as well as a null response.
        return response == null || !response.isSuccessful();
    }

    public final boolean isContentEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // Any Content-Encoding except identity, in any letter case, means the bytes are
        // compressed, so readBodyText does not try to decode them as text.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Checks at most the first 16 code points from a copy of at most 64 bytes, so the caller's
     * buffer is not consumed. Any control character that isn't whitespace marks the body as
     * binary: a tab or newline passes, a NUL byte fails. An empty buffer counts as text.
     */
    public static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A multi-byte character split by the 64-byte cut also lands here and is treated as
            // binary.
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Returns the trimmed text of the body, or null when there is no body, it is encoded, its
     * charset is unsupported, it looks binary, or its declared length is zero.
     */
    public final String readBodyText(Response response) throws IOException {
        if (response == null) {
            return null;
        }

        ResponseBody responseBody = response.body();

        if (responseBody == null) {
            return null;
        }

        long contentLength = responseBody.contentLength();

        if (!HttpHeaders.hasBody(response)) { // Head Case etc 无 body
            return null;
        } else if (isContentEncoded(response.headers())) { // Encoded response.
            return null;
        } else {
            BufferedSource source = responseBody.source();
            // Loads the whole body into the source's buffer; reading a clone later leaves those
            // bytes in place for whoever consumes the response.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // Uses the charset from Content-Type when it names one, otherwise UTF-8.
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    return null;
                }
            }

            if (!isPlainText(buffer)) {
                return null;
            }

            // contentLength is -1 when the length is unknown, so chunked bodies are still read;
            // only an explicit zero gives null.
            if (contentLength != 0) {
                return buffer.clone().readString(charset).trim();
            }
        }

        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long totalUseTimeForNetRequest = 0L;
        // One-based count of sends on the same entry. A host switch decrements it before the
        // shared increment below, so switching hosts does not use up the retry limit.
        int retryCount = 1;
        Response response = null;
        int responseCode = 0;
        String message = null;
        String body = null;
        long t1 = System.currentTimeMillis();
        int tryPointSize;
        List<DnsPointer> alreadyTriedPoints = new ArrayList<>();
        // 下一次请求要使用的 DnsPointer
        DnsPointer nextPoint = null;

        // Allows only one host switch caused by a socket timeout on the next-to-last allowed try;
        // a second one is rethrown.
        boolean socketTimeoutRetried = false;

        // Set for permission failures so the outer catch leaves message null, which skips
        // reportRequest in the finally block.
        boolean anotherPermissionException = false;

        int loopCount = 0;
        Request request = chain.request();

        Object obj = request.tag();

        ApiRequest apiRequest = obj instanceof ApiRequest ? (ApiRequest) obj : null;

        // The ApiRequest tag's retry count wins only when it is positive; a missing tag or zero or
        // less falls back to maxRetries.
        int RequestMaxAllowRetryCount = apiRequest == null || apiRequest.getRetryCount() <= 0
                ? maxRetries : apiRequest.getRetryCount();

        String mUserToken = apiRequest == null ? "" : apiRequest.getToken();

        URL requestUrl = request.url().url();

        String originalUrl = requestUrl.toString();

        String currentUrl = originalUrl;

        String originalHost = requestUrl.getHost();

        // Scheme plus host prefix, which replaceFirst matches to swap in an entry's host; it is
        // updated after every swap so the next swap matches the new prefix.
        String host = requestUrl.getProtocol() + "://" + originalHost;

        if (Logger.isEnabled()) {
            Logger.debug(TAG, mUserToken, "request begin: request url:" + originalUrl);
            Logger.debug(TAG, mUserToken, "current_request_MaxAllowRetryCount: " + RequestMaxAllowRetryCount);
        }
        try {
            // Hard limit of 25 passes; the loop normally ends by break on success or by a thrown
            // exception.
            while (loopCount < 25) {
                loopCount++;
                try {
                    if (Logger.isEnabled()) {
                        Logger.debug(TAG, mUserToken, "enter net request while function : " + loopCount);
                    }

                    DnsPointer point;

                    // A forced entry is used once and cleared, so the following pass goes back to
                    // findNextHost.
                    if (nextPoint != null) {
                        point = nextPoint;
                        nextPoint = null;
                    } else {
                        point = findNextHost(originalHost, alreadyTriedPoints);
                    }

                    // With no untried entry the request is sent again to whatever URL it already
                    // has.
                    if (point != null) {
                        if (!alreadyTriedPoints.contains(point))
                            alreadyTriedPoints.add(point);

                        currentUrl = currentUrl.replaceFirst(host, point.getHost());

                        host = point.getHost();

                        request = request.newBuilder().url(currentUrl).build();
                    }

                    if (Logger.isEnabled()) {
                        tryPointSize = alreadyTriedPoints.size();
                        Logger.debug(TAG, mUserToken, "request execute, retryCount:" + (tryPointSize + retryCount - 2) + ", url: " + currentUrl);
                    }
                    long netRequestTime = 0;

                    long beforeNetRequestTime = System.currentTimeMillis();
                    // Reset on every pass so a pass that throws before any response leaves 0,
                    // which the finally block treats as a network failure.
                    responseCode = 0;
                    try {
                        response = chain.proceed(request);
                        long afterNetRequestTime = System.currentTimeMillis();
                        netRequestTime = afterNetRequestTime - beforeNetRequestTime;
                        if (netRequestTime > 0L) {
                            totalUseTimeForNetRequest += netRequestTime;
                        }

                        if (response != null) {
                            responseCode = response.code();
                        }

                        if (Logger.isEnabled()) {
                            Logger.debug(TAG, mUserToken, "request responseCode: " + responseCode);
                        }

                        // Every non-2xx response has its body closed and is turned into an
                        // exception for the inner catch: ServerException with the code for 4xx and
                        // 5xx, a plain IOException for anything else.
                        if (isFailedResponse(response)) {
                            closeBody(response);
                            if (responseCode >= 400 && responseCode <= 499) {
                                throw new ServerException(responseCode);
                            } else if (responseCode >= 500 && responseCode <= 599) {
                                throw new ServerException(responseCode);
                            } else { // 剩余的什么错几率很少了，都重试吧
                                throw new IOException("unexpected status code: " + responseCode);
                            }
                        } else {
                            // Only reporting interceptors check the body, and they take the server
                            // time from it when ErrorReporter is not enabled.
                            if (reportEnabled) {
                                body = readBodyText(response);

                                boolean resolveJson = false;

                                try {
                                    // Anything that isn't a JSON object, including a null body
                                    // from readBodyText, is caught below and leaves resolveJson
                                    // false.
                                    JSONObject data = new JSONObject(body);
                                    resolveJson = true;
                                    if (!ErrorReporter.getInstance().isEnabled()) {

                                        // Reads the server time from "time", falling back to "_t";
                                        // 0 means neither key held a number.
                                        long time = data.optLong("time", 0);
                                        if (time == 0) {
                                            time = data.optLong("_t", 0);
                                        }
                                        Analytics.setServerTime(time);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //非json数据就重试
                                if (!resolveJson) {
                                    // Picks the first entry marked as an IP. If it was already
                                    // tried the request fails with JsonFormatException, which the
                                    // inner catch rethrows by its message; otherwise it is
                                    // reported as type 6 and forced for the next pass. The
                                    // continue skips the sleep and the retryCount increment.
                                    closeBody(response);
                                    if (Logger.isEnabled()) {
                                        Logger.debug(TAG, mUserToken, "request content not json");
                                    }
                                    List<DnsPointer> hostList = DnsManager.getInstance().getEntries(originalHost);
                                    if (hostList != null) {
                                        for (DnsPointer ip : hostList) {
                                            if (ip != null && ip.isIp()) { //是ip
                                                if (alreadyTriedPoints.contains(ip)) {
                                                    throw new IOException("JsonFormatException");
                                                }
                                                //上报异常
                                                reportError(originalUrl, host, 6, body, "JsonFormatException");
                                                nextPoint = ip;
                                                break;
                                            }
                                        }
                                    }

                                    if (nextPoint != null) {
                                        continue;
                                    } else {//没有可用的ip，抛出异常
                                        throw new IOException("JsonFormatException");
                                    }
                                }
                            }

                            // Reached only on an accepted response; the break below leaves
                            // response open and returns it.
                            markHostFailed(alreadyTriedPoints);

                            // 成功
                            break;
                        }
                    } catch (Exception e1) {
                        // Time spent on failed sends also counts toward the total network time
                        // that gets reported.
                        long afterNetRequestTime;
                        afterNetRequestTime = System.currentTimeMillis();
                        netRequestTime = afterNetRequestTime - beforeNetRequestTime;
                        if (netRequestTime > 0L) {
                            totalUseTimeForNetRequest += netRequestTime;
                        }

                        // Check order matters: no network, cancel, the JSON failure, and non-503
                        // server errors all rethrow at once, before any retry logic.
                        if (!NetworkUtil.isNetworkAvailable(DnsManager.getInstance().getApplicationContext())) {
                            if (Logger.isEnabled()) {
                                Logger.debug(TAG, mUserToken, "no internet, don't bother retrying request");
                            }
                            throw e1;
                        }

                        if ("Canceled".equalsIgnoreCase(e1.getMessage())) {// 取消类型，不重试
                            if (Logger.isEnabled()) {
                                Logger.debug(TAG, mUserToken, "request canceled, do not retry");
                            }
                            throw e1;
                        }
                        if (TextUtils.equals("JsonFormatException", e1.getMessage())) throw e1;
                        if (e1 instanceof ServerException && responseCode != 503) {
                            if (Logger.isEnabled()) {
                                Logger.debug(TAG, mUserToken, "server error, do not retry");
                            }
                            throw e1;
                        }
                        // Permission failures flush pending reports and surface as a
                        // ServerException that wraps the cause, without a retry.
                        if (NetUtils.isPermissionException(e1)) {
                            if (reportEnabled) {
                                ErrorReporter.getInstance().flush();
                            }
                            anotherPermissionException = true;
                            throw new ServerException("Permission denied", e1);
                        }
                        // These failures move to another entry: connection and DNS errors,
                        // malformed URLs, SSL errors, a 503 from a proxy or the server, and a
                        // socket timeout only on the next-to-last allowed try. With a limit of 3,
                        // a timeout at retryCount 2 switches once. Every other failure retries the
                        // same entry through nextPoint.
                        if (e1 instanceof ConnectTimeoutException || e1 instanceof UnknownHostException ||
                                e1 instanceof ConnectException || e1 instanceof MalformedURLException || (e1 instanceof IOException
                                && TextUtils.equals("Unexpected response code for CONNECT: 503", e1.getMessage()))
                                || (e1 instanceof ServerException && responseCode == 503)
                                || (e1 instanceof SocketTimeoutException && retryCount == RequestMaxAllowRetryCount - 1)
                                || NetUtils.isSslException(e1)) {

                            if (e1 instanceof SocketTimeoutException && retryCount == RequestMaxAllowRetryCount - 1) {
                                if (socketTimeoutRetried)
                                    throw e1;

                                socketTimeoutRetried = true;
                            }

                            // SSL errors and the proxy 503 IOException map to -1 in classifyError;
                            // a server 503 maps to 4.
                            reportError(originalUrl, host, classifyError(e1), null, e1.toString());

                            // Only the counts are compared, so this is true while fewer entries
                            // were tried than DnsManager lists.
                            if (hasUntriedHost(originalHost, alreadyTriedPoints)) { //还有备用的 DNS
                                retryCount--;
                                if (Logger.isEnabled()) {
                                    Logger.debug(TAG, mUserToken, "change dns");
                                }
                            } else {
                                throw e1;
                            }
                        } else {
                            // 剩余的什么错不管了，都重试吧
                            nextPoint = point;
                        }

                        // The pause grows by 500 ms per try. With a limit of 3, a first failure
                        // sleeps 500 ms and a second sleeps 1000 ms; the third is rethrown because
                        // 3 < 3 is false.
                        if (retryCount < RequestMaxAllowRetryCount) { // 适当暂停，给网络一个恢复时间
                            try {
                                if (Logger.isEnabled()) {
                                    Logger.debug(TAG, mUserToken, "sleep and wait try again, sleep time : " + retryCount * 500);
                                }
                                Thread.sleep(retryCount * 500);
                            } catch (InterruptedException ex) {
                                // The interrupt is wrapped so the outer catch can spot it by its
                                // cause and skip recording a message.
                                throw new RuntimeException(ex);
                            }
                            retryCount++;
                            continue;
                        } else {
                            throw e1;
                        }

                    }
                } catch (Exception e1) {
                    // Records the failure text unless the cause was an interrupt, a cancel or a
                    // permission failure; every exception is still rethrown.
                    if (e1 instanceof RuntimeException && e1.getCause() instanceof InterruptedException) {
                        if (Logger.isEnabled()) {
                            Logger.debug(TAG, mUserToken, "ignore InterruptedException");
                        }
                    } else if ("Canceled".equalsIgnoreCase(e1.getMessage())) {
                        if (Logger.isEnabled()) {
                            Logger.debug(TAG, mUserToken, "ignore CancelException");
                        }
                    } else {
                        if (!anotherPermissionException) {
                            message = e1.toString();
                        }
                    }
                    throw e1;
                }

            }
        } finally {
            // Runs on success and failure alike, so timing and reporting happen for every request.
            long t2 = System.currentTimeMillis();

            long useTotalTime = t2 - t1;

            tryPointSize = alreadyTriedPoints.size();

            // Counts sends after the first across both kinds of retry: one entry and two sleeps
            // give retryCount 3 and size 1, so 3 - 1 + 1 - 1 = 2.
            int attemptCount = retryCount - 1 + tryPointSize - 1;

            if (Logger.isEnabled()) {
                Logger.info(TAG, mUserToken, "attemptCount = " + attemptCount + "; errorInfo = " + message + "; url = " + currentUrl + "; tryPointSize = " + tryPointSize + "; totalUseTimeForNetRequest = " + totalUseTimeForNetRequest + "; useTotalTime = " + useTotalTime);
            }

            // message is set only in the outer catch, so successful requests are never reported
            // here.
            if (reportEnabled && !TextUtils.isEmpty(message)) {
                reportRequest(currentUrl, totalUseTimeForNetRequest, mUserToken, attemptCount, body, message);
            }

            // A code of 0 means the last pass got no HTTP response, for example after a connection
            // error or cancel; message may be null here.
            if (responseCode == 0) {
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, mUserToken, "net request fail,try check network");
                }
                ErrorReporter.getInstance().logMessage(message, originalUrl, mUserToken);
            }
            if (Logger.isEnabled()) {
                Logger.debug(TAG, mUserToken, "request finish: request url:" + currentUrl);
            }
        }
        return response;
    }

    /**
     * Releases the connection behind a response that will not be returned.
     */
    private static void closeBody(Response response) {
        if (response != null && response.body() != null) {
            response.body().close();
        }
    }

    public DnsPointer getLastHost(List<DnsPointer> list) {
        return list == null || list.isEmpty() ? null :
                list.get(list.size() - 1);
    }

    /**
     * True while the tried list is shorter than the host's entry list; false when either list is
     * null.
     */
    public final boolean hasUntriedHost(String host, List<DnsPointer> tryedHostList) {
        //根据域名获取到这个域名及对应的所有 IP 数组
        List<DnsPointer> hostList = DnsManager.getInstance().getEntries(host);
        return hostList != null
                && tryedHostList != null
                && tryedHostList.size() < hostList.size();
    }

    /**
     * classify the error type
     *
     * @param e the exception to classify
     * @return
     * 1 - UnknownHostException
     * 2 - ConnectException
     * 3 - ConnectTimeoutException
     * 4 - ServerException
     * 5 - MalformedURLException
     * 7 - SocketTimeoutException
     * -1 - any other exception
     */
    public final int classifyError(Exception e) {
        // Type 6 is never returned here; intercept passes it directly for a body that isn't JSON.
        int errorType = -1;
        if (e instanceof SocketTimeoutException) {
            errorType = 7;
        } else if (e instanceof ConnectTimeoutException) {
            errorType = 3;
        } else if (e instanceof UnknownHostException) {
            errorType = 1;
        } else if (e instanceof ConnectException) {
            errorType = 2;
        } else if (e instanceof MalformedURLException) {
            errorType = 5;
        } else if (e instanceof ServerException) {
            errorType = 4;
        }
        return errorType;
    }

    /**
     * No-op when reporting is off, so callers need no check of their own.
     */
    public final void reportError(String url, String host, int errorType, String json, String message) {
        if (reportEnabled)
            ErrorReporter.getInstance().logResponse(url, host, errorType, json, message);
    }

    /**
     * A URL whose host is already an IP is logged at once with that host as the IP. Otherwise the
     * name is resolved and logged on the TaskExecutor, off the calling thread.
     */
    public final void reportRequest(String url, final long cost, final String token,
                                    final int retry, final String msg, final String error) {
        String host = Uri.parse(url).getHost();
        if (IpUtils.isIp(host)) {
            ErrorReporter.getInstance().logRequest(url, cost, token, retry, msg, error, host);
        } else {
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // Resolution gets the full URL, not the extracted host.
                    String ip = IpUtils.resolveHostIp(url);
                    ErrorReporter.getInstance().logRequest(url, cost, token, retry, msg, error, ip);
                }
            });
        }
    }
}
