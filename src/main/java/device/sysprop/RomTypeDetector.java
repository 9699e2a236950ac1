package device.sysprop;

import android.text.TextUtils;

/**
 * Tells the ROM family from its system properties.
 */
public final class RomTypeDetector {

    public enum RomType {
        YunOS, Other
    }

    public static RomType getRomType() {
        if (!TextUtils.isEmpty(RomDetector.getProperty("ro.yunos.version", null))) {
            return RomType.YunOS;
        }
        return RomType.Other;
    }
}
