// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: a small multipart POST
// helper handed on to OkHttp. post() builds a form of params and files; execute sends it and
// reports the body text (or the error) to the callback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static final class PostFormBuilder {
        private String url;
        private Object tag;
        private int id;
        private Map<String, String> params;
        private final List<Object[]> files = new ArrayList<>();

        public PostFormBuilder url(String url) { this.url = url; return this; }
        public PostFormBuilder tag(Object tag) { this.tag = tag; return this; }
        public PostFormBuilder id(int id) { this.id = id; return this; }
        public PostFormBuilder params(Map<String, String> params) { this.params = params; return this; }

        public PostFormBuilder addFile(String name, String fileName, File file) {
            files.add(new Object[]{name, fileName, file});
            return this;
        }

        public RequestCall build() {
            // The body is always multipart here, even with no files added, while okhttputils sends
            // a URL-encoded form when there are no files and switches to multipart only once files
            // are added.
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) body.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Object[] f : files) {
                // Each file part is typed application/octet-stream here, where okhttputils guesses
                // the type from the file name.
                body.addFormDataPart((String) f[0], (String) f[1],
                        RequestBody.create(MediaType.parse("application/octet-stream"), (File) f[2]));
            }
            Request.Builder request = new Request.Builder().url(url).tag(tag).post(body.build());
            return new RequestCall(request.build(), id);
        }
    }

    public static final class RequestCall {
        private final Request request;
        private final int id;
        private final Handler main = new Handler(Looper.getMainLooper());

        RequestCall(Request request, int id) {
            this.request = request;
            this.id = id;
        }

        public void execute(StringCallback callback) {
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(call, e, id));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                        String text = r.body().string();
                        main.post(() -> callback.onResponse(text, id));
                    } catch (IOException e) {
                        main.post(() -> callback.onError(call, e, id));
                    }
                }
            });
        }
    }
}
