/*
 * Holds the tracking kit's settings as public mutable fields on one shared object, reachable as
 * INSTANCE or as instance. No constructor is declared, so Java's default public one still lets
 * other instances be made. The two activity sets are final references, but callers fill and change
 * their contents, and nothing here synchronizes access to any field.
 */
package app.analytics;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import callback.AppListener;

/** Settings of the tracking kit, handed to AppTracker.configure; one instance under two names. */
public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();
    public static final AppConfig instance = INSTANCE;

    public int appId;
    public String afKey;
    public String userKey;
    public String channelId;
    public String groupId;
    public String flavor;
    public AppListener listener;
    /** Activity class names that do not count as an interaction. */
    public final Set<String> ignoredActivities = new HashSet<>();
    /** Activity class names that never open a session. */
    public final Set<String> excludedActivities = new HashSet<>();
    public TimeZone timeZone;
    /** Read back from the prefs that configure writes (groupId, flavor, userKey) when the upload is built. */
    public String packageName;
    public String reportTag;
    public String extraTag;
    public String signKey;
}
