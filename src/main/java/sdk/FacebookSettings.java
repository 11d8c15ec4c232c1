/*
 * Turns on the Facebook SDK's automatic app-event logging through one static Java call on its
 * settings manager.
 */
package sdk;

import com.facebook.UserSettingsManager;

/** Facebook SDK settings that AppInitializer sets; its settings manager is internal to Kotlin callers. */
public final class FacebookSettings {
    /** Stores the auto-log setting (written to the SDK's cache once it is initialized). */
    public static void enableAutoLogAppEvents() {
        UserSettingsManager.setAutoLogAppEventsEnabled(true);
    }
}
