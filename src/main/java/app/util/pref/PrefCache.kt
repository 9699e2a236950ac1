package app.util.pref

import android.content.Context
import app.util.PreferencesWrapper

/**
 * A preferences file of long values, read and written by key.
 */
class PrefCache(context: Context, name: String) : PreferencesWrapper(context, name) {

    fun get(key: String, default: Long) = getLong(key, default)

    fun put(key: String, value: Long) = putLong(key, value)
}
