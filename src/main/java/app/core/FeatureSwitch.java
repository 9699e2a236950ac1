package app.core;

import android.content.Context;

/**
 * The switch for the request and response body cipher (EncryptInterceptor, DecryptInterceptor).
 * The cipher (com.lanveto.utils.AcosUtil) is not part of this build, so the switch stays off and
 * bodies travel as plain JSON.
 */
public final class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    private volatile boolean enabled;

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    /**
     * Called once at start; with no cipher in the build the switch is set off.
     */
    public void init(Context context) {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
