/*
 * Exposes MMKV through static-style calls. init must run MMKV.initialize before any other member
 * is used. Every read or write goes to the store returned by KeyValueStore.getStore(false).
 * Argument order differs by type: putString takes the key first, while putLong and putInt take the
 * value first. Missing keys read as the defaults passed here or as MMKV's own.
 */
package app.analytics

import android.content.Context
import app.util2.KeyValueStore
import com.tencent.mmkv.MMKV

/** The tracking kit's key-value store: the app's MMKV store (as in [KeyValueStore]), with the kit's member names. */
object PrefStore {

    @JvmStatic
    fun init(context: Context) {
        MMKV.initialize(context)
    }

    @JvmStatic
    fun getMmkv(): MMKV = KeyValueStore.getStore(false)

    @JvmStatic
    fun get(): PrefStore = this

    @JvmStatic
    fun getString(key: String): String? = getMmkv().decodeString(key)

    @JvmStatic
    fun putString(key: String, value: String?) = getMmkv().encode(key, value)

    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long = getMmkv().decodeLong(key, defaultValue)

    @JvmStatic
    fun putLong(value: Long, key: String) = getMmkv().encode(key, value)

    @JvmStatic
    fun remove(key: String) = getMmkv().removeValueForKey(key)

    @JvmStatic
    fun hasFlag(key: String): Boolean = getMmkv().decodeBool(key, false)

    @JvmStatic
    fun setFlag(key: String) = getMmkv().encode(key, true)

    fun getInt(key: String): Int = getMmkv().decodeInt(key)

    fun putInt(value: Int, key: String) = getMmkv().encode(key, value)
}
