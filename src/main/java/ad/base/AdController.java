/*
 * Contract for an ad controller: load with a callback or with a size to precompute, show into a
 * ViewGroup, then pause, resume and destroy across the host's lifecycle.
 */
package ad.base;

import android.app.Activity;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

public interface AdController {
    void loadWith(@NotNull Activity context, @NotNull AdCallbackBase adCallback);
    /**加载广告并预计算尺寸
     * @param activity 广告所属Activity
     * @param ratio 屏幕尺寸缩小比例
     * @param adSize 广告尺寸
     * */
    void loadWithSize(@NotNull Activity activity, @NotNull String type, int ratio, int adSize);
    void showIn(@NotNull Activity activity, @NotNull ViewGroup viewGroup);
    void pause();
    void destroy();
    void resume();
}
