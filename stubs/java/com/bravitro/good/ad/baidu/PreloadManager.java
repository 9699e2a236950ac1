// Stand-in for the Baidu ad SDK's start-up and preload (no registry serves the SDK): it keeps the
// debug flag; the stand-in reward video needs nothing preloaded.
package com.bravitro.good.ad.baidu;

import android.app.Application;

public final class PreloadManager {
    public boolean debug;

    public void initialize(Application application, boolean debug) {
        this.debug = debug;
    }
}
