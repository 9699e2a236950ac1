// Stand-in for the Pangle ad SDK, which no registry serves: the SDK entry point; init keeps the config
// and hands back the manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public static TTAdManager init(Context context, TTAdConfig config) {
        return new TTAdManager(config);
    }
}
