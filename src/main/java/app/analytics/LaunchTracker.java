/*
 * Sends a single launch event when at least 3 hours (10800000 ms) pass or the GMT-5 day changes
 * since the last successful send. The send time shares its key with InteractLaunchTracker, so a
 * launch bundled there resets this timer too. A day change under 3 hours marks the tracker forced.
 */
package app.analytics;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.TimeZone;

public final class LaunchTracker extends BaseTracker {
    public static final int TYPE_ID = 0;

    public String sessionId;
    public boolean forced = false;

    @Override
    public final boolean isDue() {
        final long now = System.currentTimeMillis();
        final long lastLaunch = PrefStore.getLong("hUUMvTz7", 0);
        // Checked first, so a gap of 3 hours or more never sets forced, even across a day change;
        // a first run (lastLaunch 0) is caught here.
        if (Math.abs(now - lastLaunch) >= 10800000L) return true;
        if (!Utils.isSameDay(now, lastLaunch)) {
            // forced makes isOneShot false and is never cleared on this instance.
            if (lastLaunch != 0) forced = true;
            return true;
        }
        return false;
    }

    @Override
    public final String getSessionId() {
        // Same scheme as InteractLaunchTracker with its own prefix, fixed at the first call.
        if (sessionId == null) {
            StringBuilder sb = new StringBuilder("f4_S9IaF");
            long ts = TimeProvider.now();
            Calendar calendar = Calendar.getInstance();
            AppConfig config = AppConfig.instance;
            if (config.timeZone == null) {
                TimeZone timeZone;
                try {
                    timeZone = TimeZone.getTimeZone("GMT-5");
                } catch (Throwable t) {
                    timeZone = null;
                }
                config.timeZone = timeZone;
            }
            calendar.setTimeZone(config.timeZone);
            sessionId = sb.append(Utils.toDateKey(calendar, ts)).toString();
        }
        return sessionId;
    }

    @Override
    public final JsonElement buildPayload(Context context) {
        JsonObject event = new JsonObject();
        event.addProperty("vcl5", "launch");
        BaseTracker.addTimestamp(event, TimeProvider.now());
        return event;
    }

    @Override
    public final void recordCompletion(boolean sent) {
        if (sent) PrefStore.putLong(System.currentTimeMillis(), "hUUMvTz7");
    }

    @Override
    public final boolean isForced() { return forced; }

    @Override
    public final int getPriority() { return 980; }
}
