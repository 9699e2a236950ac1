/*
 * Base for ad callbacks: every event method has an empty body, so subclasses override only the
 * events they need, and setController stores the controller it is given.
 */
package ad.base;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AdCallbackBase implements AdCallback, AdActionListener {
    /**
     * Nullable; WeakAdCallback sets this on both the wrapper and its target.
     */
    @JvmField @Nullable
    public AdController controller;

    public void setController(@Nullable AdController controller) {
        this.controller = controller;
    }

    /**广告状态改变*/
    public void onStatusChanged(int status) {}
    /**广告加载失败*/
    public void onLoadError(@NotNull AdFailure error) {}
    /**点击关闭广告*/
    public void onClose() {}
    /**广告被展示*/
    public void onShow() {}
    /**广告展示失败*/
    public void onShowError(@NotNull AdFailure error) {}
    /**广告被点击*/
    public void onClick() {}
}
