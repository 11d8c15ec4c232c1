/*
 * Keeps process-wide lists of deprecated events and deprecated parameters, taken from the fetched
 * app settings, and strips wholly deprecated events from event batches. loadDeprecatedEvents fills
 * both collections. removeDeprecatedEvents reads only deprecatedEventNames, and only while enabled
 * is true. Both methods pass crashes to CrashShield.
 */
package app.deprecation

import androidx.annotation.RestrictTo
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import crashshield.CrashShield
import org.json.JSONObject
import sdk.AppIdProvider

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object DeprecatedEventCache {
    /**
     * Filtering runs only while this is true, and loadDeprecatedEvents never changes it.
     */
    var enabled = false

    /**
     * Events that stay but have listed deprecated parameters; removeDeprecatedEvents does not read
     * this list.
     */
    val deprecatedEvents = ArrayList<DeprecatedEvent>()
    /**
     * Names of events deprecated as a whole; only this set decides which events
     * removeDeprecatedEvents drops.
     */
    val deprecatedEventNames = HashSet<String>()

    @JvmStatic
    fun removeDeprecatedEvents(events: ArrayList<AppEvent>) {
        // Skips all work once CrashShield has marked this object as crashing.
        if (CrashShield.isObjectCrashing(DeprecatedEventCache::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }

            // Removes through the iterator, because removing from the list inside a for loop would
            // throw ConcurrentModificationException; the caller's list is changed in place.
            val iterator: MutableIterator<AppEvent> = events.iterator()
            while (iterator.hasNext()) {
                if (deprecatedEventNames.contains(iterator.next().name)) {
                    iterator.remove()
                }
            }
        } catch (t: Throwable) {
            CrashShield.handleThrowable(DeprecatedEventCache::class.java, t)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashShield.isObjectCrashing(this)) return
        try {
            val appId: String = AppIdProvider.getAppId()
            val appSettings = FetchedAppSettingsManager.queryAppSettings(appId, false)
            if (appSettings != null) {
                val json = appSettings.restrictiveDataSetting
                // Missing or empty settings keep the previously loaded lists, since they are
                // cleared only inside this branch.
                if (json != null && json.length > 0) {
                    // Each key is an event name; its object either marks the whole event
                    // as deprecated or lists its deprecated parameters.
                    val jsonObject = JSONObject(json)
                    deprecatedEvents.clear()
                    deprecatedEventNames.clear()
                    val keys: Iterator<String> = jsonObject.keys()
                    while (keys.hasNext()) {
                        val eventName = keys.next()
                        val event: JSONObject? = jsonObject.getJSONObject(eventName)
                        if (event != null) {
                            // For
                            // {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["p"]}}, a
                            // goes into deprecatedEventNames and b becomes DeprecatedEvent("b",
                            // ["p"]).
                            if (event.optBoolean("is_deprecated_event")) {
                                deprecatedEventNames.add(eventName)
                            } else {
                                // An entry with neither key still produces a DeprecatedEvent, with
                                // an empty parameter list.
                                val annotations = event.optJSONArray("deprecated_param")
                                val deprecatedParams = ArrayList<String>()
                                val deprecatedEvent = DeprecatedEvent(eventName, deprecatedParams)
                                if (annotations != null) {
                                    deprecatedEvent.deprecateParams = Utility.convertJSONArrayToList(annotations)
                                }
                                deprecatedEvents.add(deprecatedEvent)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            // An Exception, such as malformed JSON, ends the load unreported and keeps any entries
            // already added; only other Throwables reach CrashShield.
            CrashShield.handleThrowable(this, t)
        }
    }

    class DeprecatedEvent(val eventName: String, var deprecateParams: List<String>)


}
