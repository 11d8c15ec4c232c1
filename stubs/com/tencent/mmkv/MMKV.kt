// Stand-in for MMKV (com.tencent:mmkv), whose native library does not load on the JVM: the default instance keeps
// its values in a SharedPreferences file. Only the members the app calls, under the names it calls them
// (b = decodeBool, d/e = decodeInt, g = decodeLong, h/i = decodeString, o/n/l/m = encode, t = sync).
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

class MMKV private constructor(private val prefs: SharedPreferences) {

    private fun edit(block: SharedPreferences.Editor.() -> Unit) = prefs.edit().apply(block).apply()

    fun b(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)
    fun decodeInt(key: String): Int = prefs.getInt(key, 0)
    fun d(key: String): Int = decodeInt(key)
    fun e(key: String): Int = decodeInt(key)
    fun decodeLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)
    fun g(key: String): Long = decodeLong(key, 0L)
    fun h(key: String): String? = prefs.getString(key, null)
    fun i(key: String): String? = h(key)
    fun getDouble(key: String): Double = Double.fromBits(prefs.getLong(key, 0L))

    fun o(key: String, value: Boolean) = edit { putBoolean(key, value) }
    fun n(key: String, value: String?) = edit { putString(key, value) }
    fun l(value: Int, key: String) = edit { putInt(key, value) }
    fun m(value: Long, key: String) = edit { putLong(key, value) }
    fun putDouble(key: String, value: Double) = edit { putLong(key, value.toRawBits()) }
    fun removeValueForKey(key: String) = edit { remove(key) }

    /** sync(): writes are already handed to SharedPreferences. */
    fun t() {}

    companion object {
        private var context: Context? = null
        private var default: MMKV? = null

        /** Sets the context the stores live in and drops the open instances (as a new process would). */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            default = null
            return context.filesDir.path
        }

        /** defaultMMKV() */
        @JvmStatic
        fun j(): MMKV = default ?: MMKV(
            (context ?: Utils.getApp()).getSharedPreferences("mmkv.default", Context.MODE_PRIVATE)
        ).also { default = it }
    }
}
