package ad.base;

import android.app.Activity;
import android.util.Size;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**横幅广告*/
public interface BannerAd {
    /**
     * Must run before show, which attaches the view created here.
     */
    void load(@NotNull final Activity context);
    /**显示广告
     * @param activity 广告所属Activity
     * @param viewGroup 广告展示容器
     * @param imageSize 广告大小
     * */
    void show(@NotNull final Activity activity, @NotNull final ViewGroup viewGroup, @Nullable final Size imageSize);
    void destroy();
}
