/*
 * Implements SharedPreferences by forwarding every read and listener call to the named preferences
 * file from the given Context, and adds put helpers. Each put opens an editor through edit(), sets
 * one value and passes it to commitEditor. commitEditor then either commits synchronously or
 * applies in the background. Subclasses can reach the underlying preferences through mSp.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 缓存数据包装类
 *
 * */
open class PreferencesWrapper @JvmOverloads constructor(context : Context,name : String,mode: Int = 0) : SharedPreferences {

    companion object {
        /**
         * Forwards to putString with async left false, so the write is committed synchronously.
         */
        fun putString2(prefs: PreferencesWrapper, key: String, value: String?) = prefs.putString(key, value)
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, the default when mode is omitted.
     */
    protected val mSp: SharedPreferences = context.getSharedPreferences(name, mode)


    override fun contains(key: String?): Boolean {
        return mSp.contains(key)
    }

    @Synchronized
    override fun edit(): SharedPreferences.Editor {
        return mSp.edit()
    }

    override fun getAll(): MutableMap<String, *> {
        // Returns the map from mSp directly, which the SharedPreferences contract says callers
        // must not modify.
        return mSp.all
    }

    override fun getBoolean(key: String?,default : Boolean): Boolean {
        return mSp.getBoolean(key,default)
    }

    override fun getFloat(key: String?, default: Float): Float {
        return mSp.getFloat(key,default)
    }

    override fun getInt(key: String?, default: Int): Int {
        return mSp.getInt(key,default)
    }

    override fun getLong(key: String?, default: Long): Long {
        return mSp.getLong(key,default)
    }

    override fun getString(key: String?, default: String?): String? {
        return mSp.getString(key,default)
    }

    override fun getStringSet(key: String?, default: MutableSet<String>?): MutableSet<String>? {
        return mSp.getStringSet(key,default)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        mSp.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        mSp.unregisterOnSharedPreferenceChangeListener(listener)
    }


    /**
     * 移除拓展方法
     * */
    fun removeKey(key : String?){
        // Removes only an existing key, committed at once.
        if (contains(key)) commitEditor(false, edit().remove(key))
    }

    fun putBoolean(key : String, value : Boolean,async : Boolean= false) {
        commitEditor(async, edit().putBoolean(key, value))
    }

    /**
     * Same as putBoolean, but async has no default.
     */
    fun putBoolean2(key : String, value : Boolean, async : Boolean) = putBoolean(key, value, async)

    fun putInt(key : String, value : Int,async : Boolean= false) {
        commitEditor(async, edit().putInt(key, value))
    }

    fun putLong(key : String, value : Long,async : Boolean= false) {
        commitEditor(async, edit().putLong(key, value))
    }

    fun putFloat(key : String, value: Float,async : Boolean= false) {
        commitEditor(async, edit().putFloat(key, value))
    }

    fun putString(key : String, value: String?,async : Boolean= false) {
        // A null value removes the key, per the SharedPreferences.Editor contract.
        commitEditor(async, edit().putString(key, value))
    }

    /**
     * async 为 true 时使用 apply 异步提交，否则使用 commit 同步提交
     * */
    fun commitEditor(async : Boolean, editor: SharedPreferences.Editor){
       // commit writes synchronously and returns a success flag, which is ignored here. apply
       // queues the write and returns at once. The default async = false takes the commit path.
       if (!async){
           editor.commit()
       }else{
           try {
               editor.apply()
           } catch (e: AbstractMethodError) {
               editor.commit()
           }
       }
    }
}
