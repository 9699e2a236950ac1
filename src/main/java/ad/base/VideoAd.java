/*
 * Video ad contract: load with or without a VideoCallbackBase, then destroy. Both loads take a
 * Context rather than an Activity.
 */
package ad.base;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**视频广告*/
public interface VideoAd {
    void load(@NotNull final Context context);
    void loadWithListener(@NotNull final Context context, @NotNull final VideoCallbackBase adCallback);
    void destroy();
}
