// Stand-in for the Sigmob ad SDK, which no registry serves: the SDK entry point; start keeps the options.
package com.sigmob.windad;

import android.app.Application;

public final class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public void setDebugEnable(boolean enable) {}

    public void setUserGDPRConsentStatus(WindConsentStatus status) {}

    public boolean startWithOptions(Application application, WindAdOptions options) {
        this.options = options;
        return true;
    }
}
