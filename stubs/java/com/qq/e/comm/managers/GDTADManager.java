// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: the SDK entry point. It only
// records the app id; the stand-in ads need no set-up.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private final PM pm = new PM();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return appId != null;
    }

    public PM getPM() {
        return pm;
    }

    /** The plug-in manager; its factory is only touched to warm the SDK up. */
    public static final class PM {
        public Object getPOFactory() {
            return this;
        }
    }
}
