/*
 * Works out which vendor ROM the device runs by combining Build fields with system properties read
 * through SystemPropertyReader, so every property check follows that reader's file or live lookup
 * path.
 */
package device.sysprop;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

final public class RomDetector {

    /**
     * Lower-cased once when the class loads, so the vendor comparisons below use lower-case
     * literals.
     */
    public static final String manufacturer = android.os.Build.MANUFACTURER
            .toLowerCase();

    public static String getDisplayId() {
        return getProperty("ro.build.display.id", "");
    }

    public static boolean hasSmartBar() {
        try {
            // getMethod throws when Build has no public hasSmartBar method, so reaching the return
            // means the lookup succeeded and the catch covers the absent case.
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }

    public static boolean isEmui() {
        boolean emui;
        // Each probe passes a null default, so an absent property reads as empty; the brand check
        // runs only after all three properties come back empty.
        emui = !TextUtils.isEmpty(getProperty("ro.build.hw_emui_api_level", null));
        if (!emui) {
            emui = !TextUtils.isEmpty(getProperty("ro.build.version.emui", null));
        }
        if (!emui) {
            emui = !TextUtils.isEmpty(getProperty("ro.confg.hw_systemversion", null));
        }
        if (!emui) {
            emui = isHuawei();
        }
        return emui;
    }

    public static boolean isHuawei() {
        String brand = android.os.Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        return brand.toLowerCase().contains("huawei") || brand.toLowerCase().contains("honor");
    }

    public static boolean isMiui() {
        return getProperty("ro.miui.ui.version.code", null) != null
                || getProperty("ro.miui.ui.version.name", null) != null
                || getProperty("ro.miui.internal.storage", null) != null;
    }

    public static boolean isFlyme() {
        return hasSmartBar() || getDisplayId().toLowerCase().contains("flyme");
    }

    public static boolean isOppo() {
        return manufacturer.equalsIgnoreCase("oppo");
    }

    public static boolean isXiaomi() {
        // && binds before ||, so isMiui still decides the result when the manufacturer is not
        // xiaomi.
        return manufacturer != null && manufacturer.equals("xiaomi") || isMiui();
    }

    public static boolean isYunOs() {
        return RomTypeDetector.getRomType() == RomTypeDetector.RomType.YunOS;
    }

    public static String getProperty(String key, String defaultValue) {
        return SystemPropertyReader.getInstance().getPropertyOrDefault(key, defaultValue);
    }
}
