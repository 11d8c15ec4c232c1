/*
 * Wraps KeyValueStore; prefs returns the object itself, and getString reads a stored empty string
 * as defaultValue.
 */
package core

import app.util2.KeyValueStore

/** The ad layer's view of the app's key-value store. */
object Storage {
    val prefs get() = this

    fun getString(key: String, defaultValue: String?): String? = KeyValueStore.getString(key).ifEmpty { defaultValue }

    fun save(key: String, json: String) = KeyValueStore.putString(key, json)
}

