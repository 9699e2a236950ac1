/*
 * Adapts an SDK UnifiedBannerView to the BannerAd interface and serves as the view's listener,
 * relaying each SDK banner event to a BannerAdListener when one is set. load only constructs the
 * view with this object as its listener. show puts the view into the container and then calls
 * loadAD, so the ad request starts on show. destroy releases the view and clears the listener.
 */
package ad.gdt;

import android.app.Activity;
import android.util.Size;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.base.AdFailure;
import ad.base.BannerAd;
import ad.base.BannerAdListener;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GdtBannerAd implements UnifiedBannerADListener, BannerAd {
    /**
     * Null until load runs, so show must come after load for a view to exist to add.
     */
    public UnifiedBannerView bannerView;
    /**
     * Assigned directly by callers; each callback checks it for null, so events are dropped while
     * no listener is set.
     */
    public BannerAdListener listener;

    @Override
    public void onADClicked() {
        if (listener != null) listener.onADClicked();
    }

    @Override
    public void onADCloseOverlay() {
        if (listener != null) listener.onADCloseOverlay();
    }

    @Override
    public void onADClosed() {
        if (listener != null) listener.onADClosed();
    }

    @Override
    public void onADExposure() {
        if (listener != null) listener.onADExposure();
    }

    @Override
    public void onADLeftApplication() {
        if (listener != null) listener.onADLeftApplication();
    }

    @Override
    public void onADOpenOverlay() {
        if (listener != null) listener.onADOpenOverlay();
    }

    @Override
    public void onADReceive() {
        if (listener != null) listener.onADReceive();
    }

    @Override
    public void onNoAD(@Nullable AdError adError) {
        // A null AdError becomes code 0 with a null message, so onLoadError always receives a
        // non-null AdFailure.
        AdFailure failure = new AdFailure(adError != null ? adError.getErrorCode() : 0, adError != null ? adError.getErrorMsg() : null);
        if (listener != null) listener.onLoadError(failure);
    }

    @Override
    public void load(@NotNull Activity context) {
        bannerView = new UnifiedBannerView(context, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID", this);
    }

    @Override
    public void show(@NotNull Activity context, @NotNull ViewGroup viewGroup, @Nullable Size imageSize) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, anchored to the bottom centre.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Clears what the container held, so only this banner remains in it.
        viewGroup.removeAllViews();
        viewGroup.addView(bannerView, layoutParams);
        if (bannerView != null) bannerView.loadAD();
    }

    @Override
    public void destroy() {
        if (bannerView != null) bannerView.destroy();
        listener = null;
    }
}
