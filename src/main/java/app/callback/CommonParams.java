/*
 * Builds the common parameter maps that ApiSigner places under "common" in the signed body.
 * buildFullParams serves login requests with underscore-prefixed keys; buildBasicParams serves the
 * rest, mostly without a prefix. Both read app, device, system and network values afresh into a
 * new HashMap on every call, so timestamps and tokens reflect the moment the request is built.
 */
package app.callback;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.device.info.DeviceInfo;
import app.util.AppContext;
import app.util.network.NetworkUtil;
import device.sysprop.RuntimeInfo;
import app.core.Analytics;

/**
 * 公共参数
 */
public final class CommonParams {

    /**
     * Most values are Strings, but the permission flags are Integers, and values such as
     * getDensityDpi keep whatever type DeviceInfo returns.
     */
    public static Map<String, Object> buildFullParams() {
        Context context = AppContext.getAppContext();
        Map<String, Object> params = new HashMap<>();
        //应用信息
        params.put("_aKey", AppContext.appKey);
        //设备信息
        params.put("_udid", DeviceInfo.getUdid(context));
        params.put("_androidID", DeviceInfo.getAndroidId(context));
        params.put("_imei", DeviceInfo.getDeviceId(context));
        params.put("_imei3", DeviceInfo.getImei(context));
        params.put("_pNum", DeviceInfo.getPhoneNumber(context, false));
        //屏幕密度
        params.put("_dpi", DeviceInfo.getDensityDpi(context));
        params.put("_mac", DeviceInfo.getMacAddress(context));
        params.put("_devid", DeviceInfo.getHashedDeviceId(context));
        //app name 和版本信息
        params.put("_vApp", DeviceInfo.getVersionCode(context) + "");
        params.put("_vName", DeviceInfo.getVersionName(context));
        params.put("_pName", DeviceInfo.getPackageName(context));
        params.put("_appName", DeviceInfo.getAppName(context));
        // 手机系统信息
        params.put("_vOs", DeviceInfo.getOsVersion() + "");
        params.put("_vOsCode", String.valueOf(DeviceInfo.getSdkVersion()));
        params.put("_lang", DeviceInfo.getLocale(context));
        // A missing user token or device token becomes "", so _uId and _token are always present.
        params.put("_uId", TextUtils.isEmpty(AppContext.getUserToken()) ? "" : AppContext.getUserToken());
        params.put("_token", !TextUtils.isEmpty(AppContext.getDeviceToken()) ? AppContext.getDeviceToken() : "");
        //手机品牌信息
        params.put("_dId", DeviceInfo.getModel());
        params.put("_facturer", DeviceInfo.getManufacturer());
        params.put("_brand", DeviceInfo.getBrand());
        //渠道号
        if (!TextUtils.isEmpty(AppContext.getChannel())) {
            // _pcId is added only when the channel is non-empty, so the key can be absent.
            params.put("_pcId", AppContext.getChannel());
        }
        //当前时间戳
        params.put("_t", String.valueOf(Analytics.getTime()));
        params.put("_nId", NetworkUtil.getNetworkType(context));
        //CPU信息
        params.put("_cpu", DeviceInfo.getCpuAbi());
        params.put("_cpuId", DeviceInfo.getHardwareInfo());
        //屏幕分辨率
        params.put("_px", DeviceInfo.getResolution());
        //系统运行情况
        params.put("_rt", String.valueOf(RuntimeInfo.getRunTime(context)));
        //运营商
        params.put("_carrier", DeviceInfo.getOaid(context));
        //本地ip
        params.put("_localIp", DeviceInfo.getAdvertisingId());
        //权限情况
        params.put("_rpsper", DeviceInfo.hasPermission(context,Manifest.permission.READ_PHONE_STATE) ? 1 :0);
        // Each permission key holds 1 when hasPermission returns true and 0 otherwise. Above,
        // _carrier holds the getOaid value and _localIp holds the getAdvertisingId value.
        params.put("_wesper", DeviceInfo.hasPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE) ? 1 : 0);
        return params;
    }

    /**
     * The basic set adds plat="android" and density. It leaves out _aKey, the device token,
     * language, run time, advertising id and permission flags. _vOsCode is the only key it shares
     * with the full set.
     */
    public static Map<String, Object> buildBasicParams() {
        Context context = AppContext.getAppContext();
        Map<String, Object> params = new HashMap<>();
        // 手机系统信息
        params.put("plat", "android");
        // Unlike _vOs in the full set, vOs keeps the type that getOsVersion returns rather than
        // being turned into a String.
        params.put("vOs", DeviceInfo.getOsVersion());
        params.put("_vOsCode", String.valueOf(DeviceInfo.getSdkVersion()));
        //渠道号
        if (!TextUtils.isEmpty(AppContext.getChannel())) {
            // pcId appears only when the channel is non-empty.
            params.put("pcId", AppContext.getChannel());
        }
        //app name 和版本信息
        params.put("vApp", DeviceInfo.getVersionCode(context) + "");
        params.put("vName", DeviceInfo.getVersionName(context));
        params.put("pName", DeviceInfo.getPackageName(context));
        params.put("appName", DeviceInfo.getAppName(context));
        //当前时间戳
        params.put("t", String.valueOf(Analytics.getTime()));
        //设备信息
        params.put("imei", DeviceInfo.getDeviceId(context));
        params.put("imei3", DeviceInfo.getImei(context));
        params.put("pNum", DeviceInfo.getPhoneNumber(context, false));
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("devId", DeviceInfo.getHashedDeviceId(context));
        //手机品牌信息
        params.put("model", DeviceInfo.getModel());
        params.put("brand", DeviceInfo.getBrand());
        params.put("facturer", DeviceInfo.getManufacturer());

        params.put("udid", DeviceInfo.getUdid(context));
        params.put("androidID", DeviceInfo.getAndroidId(context));
        //屏幕分辨率
        params.put("resolution", DeviceInfo.getResolution());
        params.put("density", DeviceInfo.getDensity(context));
        params.put("dpi", DeviceInfo.getDensityDpi(context));
        //网络和运营商
        params.put("net", NetworkUtil.getNetworkType(context));
        // carrier holds the getOaid value, as _carrier does in the full set.
        params.put("carrier", DeviceInfo.getOaid(context));
        //cpu信息
        params.put("cpu", DeviceInfo.getCpuAbi());
        params.put("cpuId", DeviceInfo.getHardwareInfo());
        // userId is "" when there is no user token, so the key is never missing.
        params.put("userId", !TextUtils.isEmpty(AppContext.getUserToken()) ? AppContext.getUserToken() : "");
        return params;
    }
}
