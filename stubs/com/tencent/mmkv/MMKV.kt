// Stand-in for MMKV (com.tencent:mmkv), whose native library does not load on the JVM: the default instance keeps
// its values in a SharedPreferences file. Only the members the app calls.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

class MMKV private constructor(private val prefs: SharedPreferences) {

    private fun edit(block: SharedPreferences.Editor.() -> Unit) = prefs.edit().apply(block).apply()

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)
    fun decodeInt(key: String): Int = prefs.getInt(key, 0)
    fun decodeLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)
    fun decodeLong(key: String): Long = decodeLong(key, 0L)
    fun decodeString(key: String): String? = prefs.getString(key, null)
    fun decodeDouble(key: String): Double = Double.fromBits(prefs.getLong(key, 0L))

    fun encode(key: String, value: Boolean) = edit { putBoolean(key, value) }
    fun encode(key: String, value: String?) = edit { putString(key, value) }
    fun encode(key: String, value: Int) = edit { putInt(key, value) }
    fun encode(key: String, value: Long) = edit { putLong(key, value) }
    fun encode(key: String, value: Double) = edit { putLong(key, value.toRawBits()) }
    fun removeValueForKey(key: String) = edit { remove(key) }

    /** Writes are already handed to SharedPreferences. */
    fun sync() {}

    companion object {
        private var context: Context? = null
        private var default: MMKV? = null

        /** Sets the context the stores live in and drops the open instances (as a new process would). */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            default = null
            // Returns the files folder itself, while MMKV returns its own mmkv folder inside it.
            return context.filesDir.path
        }

        /**
         * Falls back to Utils.getApp() when initialize has not been called, while MMKV throws
         * IllegalStateException.
         */
        @JvmStatic
        fun defaultMMKV(): MMKV = default ?: MMKV(
            (context ?: Utils.getApp()).getSharedPreferences("mmkv.default", Context.MODE_PRIVATE)
        ).also { default = it }
    }
}
