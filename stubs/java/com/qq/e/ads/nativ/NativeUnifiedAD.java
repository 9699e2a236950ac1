// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: a native ad loader. loadData
// reports one image ad loaded at once, posted on the main looper as the SDK calls back.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.BrowserType;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) ads.add(new NativeUnifiedADData());
        new Handler(Looper.getMainLooper()).post(() -> listener.onADLoaded(ads));
    }

    public void setBrowserType(BrowserType type) {}
    public void setVideoPlayPolicy(int policy) {}
    public void setVideoADContainerRender(int render) {}
    public void setMaxVideoDuration(int seconds) {}
}
