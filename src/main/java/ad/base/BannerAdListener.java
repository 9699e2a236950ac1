/*
 * Declares the banner events GdtBannerAd relays (load, exposure, click, close, overlay, leaving
 * the app) and load failures.
 */
package ad.base;

import org.jetbrains.annotations.NotNull;

/**
 * Banner events as GdtBannerAd relays them.
 */
public interface BannerAdListener {
    void onADReceive();
    void onADExposure();
    void onADClicked();
    void onADClosed();
    void onADLeftApplication();
    void onADOpenOverlay();
    void onADCloseOverlay();
    void onLoadError(@NotNull AdFailure error);
}
