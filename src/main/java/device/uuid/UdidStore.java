/*
 * Wraps a private shared-preferences file named "udid" as a process-wide singleton that reads and
 * writes string values. The preferences and the editor are created lazily on first use and cached
 * in fields, and every write goes through that one cached editor. Null keys are ignored. When no
 * application context is available, reads return the default and writes are dropped.
 */
package device.uuid;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContext;

/**
 * 对UDID的storage进行读写
 */
public class UdidStore {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
	/**
	 * The holder's field is set when the holder class initializes, so the locked branch normally
	 * runs only if that field has been cleared.
	 */
	public static UdidStore getInstance() {
		if (InstanceHolder.instance == null) {
			synchronized (UdidStore.class) {
				if (InstanceHolder.instance == null) {
					InstanceHolder.instance = new UdidStore();
				}
			}
		}
		return InstanceHolder.instance;
	}

	/**
	 * One editor is reused for all writes; it stays null while the preferences cannot be opened.
	 */
	public final SharedPreferences.Editor getEditor(){
		if (editor == null) {
			SharedPreferences preferences = getPreferences();
			if (preferences != null) {
				editor = preferences.edit();
			}
		}
		return editor;
	}

    public SharedPreferences getPreferences() {
        if (preferences == null) {
            Context context = AppContext.getAppContext();
            if (context != null) {
				preferences = context.getSharedPreferences("udid", Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }


    public String getString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

	/**
	 * Uses apply, so the value is written to disk asynchronously.
	 */
	public void putString(String key, String value){
		putValue(key, value, false);
	}

    public void remove(String key) {
        removeValue(key, false);
    }


    public void removeValue(String key, boolean commitNow) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.remove(key);
            if (commitNow) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

	public final void putValue(String key, String value, boolean commitNow) {
		if (key == null) {
			return;
		}
		SharedPreferences.Editor editor = getEditor();
		if (editor != null) {
			editor.putString(key, value);
			if (commitNow) {
				editor.commit();
			} else {
				editor.apply();
			}
		}
	}

	public static class InstanceHolder {
		public static UdidStore instance = new UdidStore();
	}

	public UdidStore(){

	}
}
