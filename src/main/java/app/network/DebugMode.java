/*
 * Holds the process-wide debug flags read by ClientFactory, TestUrlInterceptor and NetworkConfig,
 * and persists the on/off choice under the "debug" key of the debugCfg preferences. initDebugMode
 * must run before clients are built, because ClientFactory adds the test-URL interceptor only when
 * a flag is set at build time. A client that HttpClients has already cached keeps its interceptors
 * after a toggle.
 */
package app.network;

import android.widget.Toast;

import app.util.AppContext;
import app.util.PreferencesWrapper;

import lib.channel.util.ChannelUtil;

import app.util.log.Logger;

public class DebugMode {
    public static PreferencesWrapper debugPrefs;
    public static boolean forceDebug = false;
    public static boolean noEncrypt = false;
    public static boolean useTestApi = false;
    public static boolean debugEnabled = false;

    public static void initDebugMode() {
        if (debugPrefs == null) {
            debugPrefs = new PreferencesWrapper(
                    AppContext.getAppContext(),
                    "debugCfg",
                    0
            );
        }

        String channel = ChannelUtil.getChannel(AppContext.getAppContext());
        boolean isNorelease = "norelease".equals(channel);
        boolean isDebug = debugPrefs.getBoolean("debug", false);

        // Debug turns on only for a stored true on the norelease channel, or when forceDebug is
        // set. forceDebug also writes true back, so a later start keeps debug without forceDebug
        // if the channel is norelease.
        if ((isDebug && isNorelease) || forceDebug) {
            if (!isDebug) {
                debugPrefs.putBoolean("debug", true, true);
            }
            debugEnabled = true;
            useTestApi = true;
            noEncrypt = true;
        } else {
            debugEnabled = false;
            useTestApi = false;
            noEncrypt = false;
        }
    }

    public static void toggleDebugMode() {
        String channel = ChannelUtil.getChannel(AppContext.getAppContext());
        // Toggling works only on the norelease channel and does nothing elsewhere. It flips the
        // stored value, sets all three flags and logging to match, and shows a toast naming the
        // new state.
        if ("norelease".equals(channel)) {
            if (debugPrefs == null) {
                debugPrefs = new PreferencesWrapper(
                        AppContext.getAppContext(),
                        "debugCfg",
                        0
                );
            }
            boolean isDebug = debugPrefs.getBoolean("debug", false);

            if (!isDebug) {
                debugEnabled = true;
                useTestApi = true;
                noEncrypt = true;
                Logger.setEnabled(true);
                debugPrefs.putBoolean("debug", true, true);
                Toast.makeText(AppContext.getAppContext(), "开启工程模式", Toast.LENGTH_SHORT).show();
            } else {
                debugEnabled = false;
                useTestApi = false;
                noEncrypt = false;
                Logger.setEnabled(false);
                debugPrefs.putBoolean("debug", false, true);
                Toast.makeText(AppContext.getAppContext(), "关闭工程模式", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
