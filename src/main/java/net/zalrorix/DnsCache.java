/*
 * Wraps a private SharedPreferences file that stores long and string values behind a process-wide
 * singleton. The preferences and a single editor are opened lazily from the application context
 * that DnsManager provides, and then cached. While no context is available, reads return the
 * default and writes are skipped without error, and the next call tries again.
 */
package net.zalrorix;

import android.content.Context;
import android.content.SharedPreferences;

import app.net.client.DnsManager;

/**
 * 持久化，储存在sp中。
 */
public class DnsCache {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static Context getContext() {
        return DnsManager.getInstance().getApplicationContext();
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which getInstance triggers. The
         * double-checked block builds a new instance only if this public field has been set to
         * null.
         */
        public static DnsCache instance = new DnsCache();
    }

    public static DnsCache getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (DnsCache.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new DnsCache();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * One cached editor serves every write, so each put stages its value on the same editor before
     * saving.
     */
    public final SharedPreferences.Editor getEditor() {
        if (editor == null) {
            SharedPreferences sp = getPreferences();
            if (sp != null) {
                editor = sp.edit();
            }
        }
        return editor;
    }

    public final SharedPreferences getPreferences() {
        if (preferences == null) {
            Context context = getContext();
            if (context != null) {
                preferences = context.getSharedPreferences("bb_dns_sp", Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }


    public long getLong(String key, long defValue) {
        // A null key returns defValue without opening the preferences.
        if (key == null) {
            return defValue;
        }

        long result = defValue;
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            result = sp.getLong(key, defValue);
        }
        return result;
    }

    public void putLong(String key, long value) {
        putLongWithMode(key, value, false);
    }

    public void putString(String key, String value) {
        putStringWithMode(key, value, false);
    }


    /**
     * A null key is ignored. commit writes synchronously and its boolean result is discarded,
     * while apply writes in the background.
     */
    public final void putLongWithMode(String key, long value, boolean commit) {
        if (key == null) {
            return;
        }

        SharedPreferences.Editor edit = getEditor();
        if (edit != null) {
            edit.putLong(key, value);
            if (commit) {
                edit.commit();
            } else {
                edit.apply();
            }
        }
    }

    public final void putStringWithMode(String key, String value, boolean commit) {
        if (key == null) {
            return;
        }

        SharedPreferences.Editor edit = getEditor();
        if (edit != null) {
            edit.putString(key, value);
            if (commit) {
                edit.commit();
            } else {
                edit.apply();
            }
        }
    }
}
