/*
 * Interstitial ad contract: load with an InterstitialCallbackBase for events, show inside a
 * container using a given view, then destroy.
 */
package ad.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

/**插屏广告*/
public interface InterstitialAd {
    void loadInterstitial(@NotNull final Activity context, @NotNull final InterstitialCallbackBase adCallback);
    void showIn(@NotNull final Activity context, @NotNull final ViewGroup viewGroup, @NotNull final View view);
    void destroy();
}
