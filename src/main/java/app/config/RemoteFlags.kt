/*
 * Holds app settings as mutable properties of a singleton, each read once from KeyValueStore when
 * the object is first accessed, with keys taken from StringLookup.decode.
 */
package app.config

import app.util2.KeyValueStore
import strings.StringLookup

object RemoteFlags {

    var debugEnabled: Boolean = KeyValueStore.getBoolean(StringLookup.decode("", ""), true)
    var loggingEnabled: Boolean = KeyValueStore.getBoolean(StringLookup.decode("", ""), true)
    /**
     * Starts from a decoded default and replaces it only with a non-null stored string; any
     * exception is printed and the default is kept, so object initialisation does not fail here.
     */
    var countryCode: String = run {
        val key = StringLookup.decode("", "")
        var value = StringLookup.decode("", "")
        try {
            val stored = KeyValueStore.getStore(false).decodeString(key)
            if (stored != null) {
                value = stored
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        value
    }
    var showCameraGuide: Boolean = KeyValueStore.getBoolean(StringLookup.decode("", ""), true, true)
    var torchEnabled: Boolean = KeyValueStore.getBoolean(StringLookup.decode("", ""), oneShot = true)
    var autoCopy: Boolean = KeyValueStore.getBoolean(StringLookup.decode("", ""), true, true)
    var trackingEnabled: Boolean = KeyValueStore.getBoolean(StringLookup.decode("", ""), true, true)
    var testMode: Boolean = KeyValueStore.getBoolean(StringLookup.decode("", ""), oneShot = true)

    /**
     * Initialisers and init blocks run in declaration order, so this read happens after the flags
     * above and before sessionStartMillis.
     */
    init {
        // Read but not kept.
        KeyValueStore.getString(StringLookup.decode("", ""), true)
    }

    var sessionStartMillis: Long = KeyValueStore.getLong(StringLookup.decode("", ""), true)
    var userInitMillis: Long = KeyValueStore.getLong(StringLookup.decode("", ""), true)
    var userId: String = KeyValueStore.getString(StringLookup.decode("", ""), true)

    init {
        // Read but not kept.
        KeyValueStore.getLong(StringLookup.decode("", ""), true)
    }

    /**
     * Assigning any of these vars changes only the in-memory value; nothing here writes it back to
     * KeyValueStore.
     */
    var lastSyncMillis: Long = KeyValueStore.getLong(StringLookup.decode("", ""), true)
    var retryCount: Int = KeyValueStore.getInt(StringLookup.decode("", ""), true)
    var lastVersionCheckMillis: Long = KeyValueStore.getLong(StringLookup.decode("", ""), true)
    var minCacheBytes: Long = KeyValueStore.getLong(StringLookup.decode("", ""), true)
}
