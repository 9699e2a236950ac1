/*
 * Stores string values on disk in a DiskLruCache kept under the app's files directory. Both get
 * and put call ensureOpen first, which creates the directory and opens the cache once. Keys pass
 * through HashUtil.hash, and each entry holds one value at index 0. IOExceptions are printed and
 * swallowed.
 */
package app.util

import android.text.TextUtils
import com.jakewharton.disklrucache.DiskLruCache as DiskCache
import app.util.log.DebugLog
import java.io.File
import java.io.IOException

/**
 * 缓存数据结构
 *
 * **/
object CacheManager{

    val instance: CacheManager get() = this

    var dirName = "tbcache"
    /**
     * Passed to DiskLruCache.open; a cache written under a different value is discarded.
     */
    var appVersion = 1000
    var diskCache: DiskCache? = null

    private val `lock` = Object()
    @Volatile
    private var opened: Boolean? = false


    /**
     * 打开数据
     * */
    fun ensureOpen(){
        if (this.opened == true) return

        synchronized(`lock`){
            val filesDir = AppContext.getAppContext().filesDir
            var cacheDir: File? = null
            try {
                cacheDir = File("${filesDir.absolutePath}${File.separator}$dirName")
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
            } catch (e: Throwable) {
                if (DebugLog.isDebug()) {
                    DebugLog.log("====" + e.toString())
                }
            }

            // cacheDir is null only if building the path threw; a failed mkdirs leaves it set.
            if (cacheDir == null) {
                cacheDir = filesDir
            }
            try {
                // Value count 1 and a limit of 1024 * 1024 = 1,048,576 bytes, beyond which least
                // recently used entries are evicted.
                diskCache = DiskCache.open(cacheDir,
                    appVersion, 1,
                    (1024 * 1024).toLong()
                )
                // Set only on success, so a failed open is retried on the next call; meanwhile
                // diskCache stays null, get returns null and put stores nothing.
                opened = true
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * key获取值
     * */
    operator fun get(key : String) : String?{
        //打开缓存
        ensureOpen()
        var result: String? = null
        try {
            val snapshot = diskCache?.get(HashUtil.hash(key)) ?: null
            if (snapshot != null) {
                result = snapshot.getString(0)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }


    /**
     * 缓存数据
     * */
    @Synchronized
    fun put(key : String, value : String){
        // Empty values are never stored, so get returns null for them just as it does for a miss.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return
        ensureOpen()
        var editor: DiskCache.Editor? = null
        try {
            editor = diskCache?.edit(HashUtil.hash(key))
            editor?.set(0, value)
            editor?.commit()
            diskCache?.flush()
        } catch (e: IOException) {
            if (editor != null) {
                try {
                    editor.abort()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }

            }
        }
    }



}
