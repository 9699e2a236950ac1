/*
 * Caches device identifiers and screen data in static fields for the whole process.
 * getHashedDeviceId hashes the unique id joined with the MAC string once and keeps the result, so
 * later changes to either never alter it. getMacAddress and getUdid keep asking UuidProvider until
 * it returns a non-empty value. getHardwareInfo reads SharedPrefsStore, and initResolution fills
 * the resolution string from the screen size.
 */
package app.device.info;

import android.content.Context;
import android.text.TextUtils;

import app.util.HashUtil;
import device.sysprop.ScreenSize;
import device.uuid.UuidProvider;

import java.util.Locale;

/**
 * 设备信息工具类
 */
public final class DeviceInfo extends app.util.DeviceInfo {
    // 基础设备信息缓存
    public static volatile String cachedUniqueId = "";
    /**
     * Null means not yet built; getHashedDeviceId computes it once and keeps it for the rest of the
     * process.
     */
    public static String cachedDeviceId = null;
    public static String cachedMacAddress = null;
    public static String cachedHardwareInfo = null;
    public static String resolution = "";

    /**
     * 设置分辨率信息
     */
    public static void setResolution(int width, int height) {
        // Non-positive sizes are ignored and the previous value is kept; 1080 and 2340 give
        // "1080x2340", with Locale.US keeping the digits ASCII.
        if (width > 0 && height > 0) {
            resolution = String.format(Locale.US, "%dx%d", width, height);
        }
    }

    /**
     * 获取硬件信息（从本地存储读取后缓存）
     */
    public static String getHardwareInfo() {
        if (cachedHardwareInfo == null) {
            final SharedPrefsStore mmkvExposure = SharedPrefsStore.getInstance();
            // Once a non-null value is cached, later calls skip storage, even if the cached value
            // is empty.
            cachedHardwareInfo = mmkvExposure.getString("kg_hardware_info", "");
        }
        return cachedHardwareInfo;
    }

    /**
     * 获取分辨率
     */
    public static String getResolution() {
        return resolution;
    }

    /**
     * 生成设备ID
     */
    public static String getHashedDeviceId(Context context) {
        if (cachedDeviceId == null) {
            cachedDeviceId = HashUtil.hash(getUniqueId(context) + getMacAddress(context));
        }
        return cachedDeviceId;
    }

    /**
     * 获取设备硬件标识
     */
    public static String getMacAddress(Context context) {
        // 优先使用缓存值
        if (!TextUtils.isEmpty(cachedMacAddress)) {
            return cachedMacAddress;
        }
        cachedMacAddress = UuidProvider.getMacAddress(context);
        // A null result is returned as "" but not cached, and neither is an empty result, so the
        // provider is asked again on the next call.
        return cachedMacAddress == null ? "" : cachedMacAddress;
    }

    /**
     * 获取设备唯一标识
     */
    public static String getUdid(Context context) {
        if (TextUtils.isEmpty(cachedUniqueId)) {
            synchronized (DeviceInfo.class) {
                cachedUniqueId = UuidProvider.getUuid(context);
            }
        }
        return cachedUniqueId;
    }

    /**
     * 初始化分辨率信息
     */
    public static void initResolution(Context context) {
        setResolution(ScreenSize.getWidth(context), ScreenSize.getHeight(context));
    }
}
