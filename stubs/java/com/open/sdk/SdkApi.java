// Stand-in for the QQ open SDK, which no registry serves. There is no QQ to hand a share to, so a
// share reports an error (posted on the main looper, as the SDK calls back); a result that comes
// back to the calling activity is read as success, cancel or error from its result code.
package com.open.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class SdkApi {
    public final String appId;

    private SdkApi(String appId) {
        this.appId = appId;
    }

    public static SdkApi create(String appId, Context context) {
        return new SdkApi(appId);
    }

    public void shareToQq(Activity activity, Bundle params, SdkListener listener) {
        unavailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, SdkListener listener) {
        unavailable(listener);
    }

    public void release() {}

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, SdkListener listener) {
        if (resultCode == Activity.RESULT_OK) listener.onSuccess(data);
        else if (resultCode == Activity.RESULT_CANCELED) listener.onCancel();
        else listener.onError(new SdkError(resultCode, "share failed", null));
        return true;
    }

    private static void unavailable(SdkListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper())
                .post(() -> listener.onError(new SdkError(-1, "QQ is not available", null)));
    }
}
