/*
 * Reads and writes primitives, strings and Gson JSON objects in MMKV, and every call picks its
 * instance through getStore. Exceptions from MMKV or Gson are caught: writes print the stack trace
 * and drop the value, and reads print it and return a fallback.
 */
package app.util2

import callbacks.ValueCallback
import com.ixletra.qrscan.model.ADShowCount
import com.tencent.mmkv.MMKV
import com.google.gson.reflect.TypeToken
import json.GsonProvider
import strings.StringLookup

// Wrapper around MMKV that exposes the key/value operations used across the
// app. Object values are stored as serialized strings.
object KeyValueStore {

    var storeName: String? = null
    /**
     * When non-null, this instance serves every call made with oneShot false; when null, those
     * calls go to MMKV.defaultMMKV().
     */
    var kvStore: MMKV? = null
    val defaultStoreName: String = StringLookup.resolve("", "")

    fun putBooleanCached(kv: KeyValueStore, key: String, value: Boolean) {
        kv.putBoolean(key, value, false)
    }

    /**
     * A missing key and a failing read both give 0, so callers cannot tell an absent value from a
     * stored zero.
     */
    fun getIntCached(key: String, kv: KeyValueStore = this): Int {
        val value = try {
            kv.getStore(false).decodeInt(key)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        return value
    }

    fun putAdShowCount(kv: KeyValueStore, key: String, adShowCount: ADShowCount) {
        try {
            // The object is stored as a JSON string under key, and sync() then asks MMKV to flush
            // the store right away.
            kv.getStore(false).encode(key, GsonProvider.getGsonToDto().toJson(adShowCount))
            kv.getStore(false).sync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getObjectOrDefault(
        kv: KeyValueStore,
        key: String,
        typeRef: TypeToken<*>,
        default: ValueCallback
    ): Any? {
        return try {
            val json = kv.getStore(false).decodeString(key)
            // A null or blank stored string counts as absent and gives default.invoke(); malformed
            // JSON also reaches default.invoke() through the catch.
            if (json == null || json.isBlank()) {
                default.invoke()
            } else {
                // The result is typed only by typeRef, so the caller must cast it to the matching
                // type.
                GsonProvider.getGsonToDto().fromJson(json, typeRef.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            default.invoke()
        }
    }

    fun putBoolean(key: String, value: Boolean, oneShot: Boolean = false) {
        try {
            val store = getStore(oneShot)
            store.encode(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getBoolean(key: String, default: Boolean = false, oneShot: Boolean = false): Boolean {
        return try {
            getStore(oneShot).decodeBool(key, default)
        } catch (e: Exception) {
            e.printStackTrace()
            default
        }
    }

    fun putString(key: String, value: String?, oneShot: Boolean = false) {
        try {
            val store = getStore(oneShot)
            store.encode(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getString(key: String, oneShot: Boolean = false): String {
        try {
            val value = getStore(oneShot).decodeString(key)
            // A missing key and a failed read both return an empty string, never null.
            return value ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun putInt(key: String, value: Int, oneShot: Boolean = false) {
        try {
            val store = getStore(oneShot)
            store.encode(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getInt(key: String, oneShot: Boolean = false): Int {
        return try {
            getStore(oneShot).decodeInt(key)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Takes the value before the key, and oneShot is fixed to true, so it always writes to the
     * default MMKV instance, while getLong reads kvStore when that is set.
     */
    fun putLong(value: Long, key: String) {
        try {
            getStore(true).encode(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getLong(key: String, oneShot: Boolean = false): Long {
        return try {
            getStore(oneShot).decodeLong(key)
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    fun getStore(oneShot: Boolean): MMKV {
        return if (kvStore != null && !oneShot) {
            kvStore!!
        } else {
            val store = MMKV.defaultMMKV()
            store
        }
    }
}
