package app.push.http;

import com.lanveto.push.L;

import g.a0;
import g.b0;
import g.c0;
import g.d0;
import g.e_2;
import g.f_2;
import g.v;
import g.x;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.push.util.Md5;
import app.push.util.Rc4;

import org.json.JSONObject;

public class HttpSender {
    public x client;

    /**
     * 初始化 OkHttpClient 对象
     */
    public final void ensureClient() {
        if (client == null) {
            x.b_2 builder = new x.b_2();
            builder.ʻ(10*1000, TimeUnit.MILLISECONDS);
            builder.ʼ(10*1000, TimeUnit.MILLISECONDS);
            builder.ʽ(true);

            builder.ʻ(new RetryInterceptor(100));
            builder.ʻ(true);

            client = builder.ʻ();
        }
    }

    public void post(String url, Map<String, String> param, final ResultCallback<String> callback) {
        ensureClient();

        if (param == null || param.isEmpty()) {
            if (callback != null) {
                callback.onError("param err!");
            }
            return;
        }

        JSONObject body = new JSONObject();

        try {
            body.put("common", new JSONObject(param));

            String sign = computeSign(body);

            b0 bodyContent = b0.ʻ(v.ʼ("application/json; charset=utf-8"), body.toString());
            a0.a asker = new a0.a();
            asker.ʼ(url);
            asker.ʻ("sign", sign);
            asker.ʽ(bodyContent);

            a0 request = asker.ʻ();

            client.ʻ(request).ʻ(new f_2() {
                @Override
                public void onFailure(e_2 call, IOException e) {

                    if (callback != null) {
                        callback.onError(e != null ? e.toString() : "unknow err");
                    }
                }

                @Override
                public void onResponse(e_2 call, c0 response) throws IOException {

                    d0 respBody = response.ʻ();

                    if (respBody == null) {
                        if (callback != null) {
                            callback.onError("body empty!");
                        }
                        return;
                    }

                    try {
                        String result = Rc4.cryptToString(respBody.ʼ(), "YOUR_PUSH_KEY");

                        if (result != null) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError("result empty");
                            }
                        }
                    } catch (Throwable e) {
                        L.e("XPush", "parse msg err:" + e);

                        if (callback != null) {
                            callback.onError("parse msg err");
                        }
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            L.e("XPush", "init request err :" + e);
        }
    }

    public static String computeSign(JSONObject object) {

        return keyedHash(object.toString(), "YOUR_PUSH_KEY");
    }

    public static String keyedHash(String str, String key) {
        return Md5.hash(new StringBuffer().append(str).append(key).toString()).substring(2, 22).toLowerCase(Locale.ENGLISH);
    }

    public interface ResultCallback<T> {
        void onSuccess(T result) throws IOException;

        void onError(String error);
    }
}
