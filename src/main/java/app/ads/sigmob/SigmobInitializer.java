/*
 * Starts the WindAds SDK once per instance, setting its debug flag and an ACCEPT consent status
 * before startWithOptions. The flag is set before the SDK calls, so even a call that throws blocks
 * later attempts.
 */
package app.ads.sigmob;

import android.app.Application;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;

import com.client.app.ads.core.AdInitializer;

import org.jetbrains.annotations.NotNull;

public final class SigmobInitializer implements AdInitializer {
    public boolean initialized;

    public void initialize(@NotNull Application application, boolean isDebug) {
        if (!initialized) {
            initialized = true;
            WindAds windAds = WindAds.sharedAds();
            windAds.setDebugEnable(isDebug);
            windAds.setUserGDPRConsentStatus(WindConsentStatus.ACCEPT);
            windAds.startWithOptions(application, new WindAdOptions("YOUR_SIGMOB_APP_ID", "YOUR_SIGMOB_APP_KEY"));
        }
    }
}
