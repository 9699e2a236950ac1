/*
 * Process-wide preferences store for device info, opened on the application context under a fixed
 * file name.
 */
package app.device.info;

import app.util.AppContext;
import app.util.PreferencesWrapper;

/**
 * 设备信息使用的本地存储类
 */
public class SharedPrefsStore extends PreferencesWrapper {
    /**
     * 构造函数
     */
    public SharedPrefsStore() {
        super(AppContext.getAppContext(), "ps_nbzd_wen", 0);
    }

    /**
     * 单例实现
     */
    public static SharedPrefsStore getInstance() {
        // Reading PrefsHolder.instance loads PrefsHolder, which already builds the store, so the
        // locked branch runs only if something has set that public field to null.
        if (PrefsHolder.instance == null) {
            synchronized (SharedPrefsStore.class) {
                if (PrefsHolder.instance == null) {
                    PrefsHolder.instance = new SharedPrefsStore();
                }
            }
        }
        return PrefsHolder.instance;
    }

    /**
     * 静态内部类实现懒加载
     */
    public static class PrefsHolder {
        public static SharedPrefsStore instance = new SharedPrefsStore();
    }
}
