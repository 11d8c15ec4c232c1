/*
 * Sends an interact_launch event once 4 hours pass or the GMT-5 day changes since the last
 * successful send, whose time is kept in PrefStore. isDue must run first because it sets
 * dayChanged; buildPayload then also adds a launch event when the day changed, and
 * recordCompletion saves the send time, plus the time under LaunchTracker's key when a
 * LaunchTracker was made, which resets that tracker's timer as well.
 */
package app.analytics;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.TimeZone;

public final class InteractLaunchTracker extends BaseTracker {

    public static final int TYPE_ID = 0;

    public boolean dayChanged;
    public String cachedSessionId;
    public LaunchTracker launchTracker;

    @Override
    public final boolean isDue() {
        final long now = System.currentTimeMillis();
        final long lastInteract = PrefStore.getLong("SLeBWhz4", 0);
        // 14400000 ms is 4 hours. abs also fires when the clock moved backwards. A new day since an
        // earlier send is marked here too, so its launch event is bundled.
        if (Math.abs(now - lastInteract) >= 14400000L) {
            // With lastInteract 0 (nothing sent yet) dayChanged stays false, so the first send
            // carries no launch event.
            dayChanged = lastInteract != 0 && !Utils.isSameDay(now, lastInteract);
            return true;
        }
        // Reached only under 4 hours, e.g. last send late in one GMT-5 day and now early the next:
        // due, with the launch bundled.
        if (!Utils.isSameDay(now, lastInteract)) {
            dayChanged = true;
            return true;
        }
        return false;
    }

    @Override
    public final String getSessionId() {
        // Built once per instance as the prefix followed by YYYYMMDD of the current day in the
        // config zone; the zone is filled in here if no other code has set it yet.
        if (cachedSessionId == null) {
            StringBuilder sb = new StringBuilder("hq6lUR2E");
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
            cachedSessionId = sb.append(Utils.toDateKey(calendar, ts)).toString();
        }
        return cachedSessionId;
    }

    @Override
    public final JsonElement buildPayload(Context context) {
        JsonArray items = new JsonArray();
        // Each event has its own try, so a failure in one still returns the others.
        try {
            JsonObject event = new JsonObject();
            event.addProperty("vcl5", "interact_launch");
            BaseTracker.addTimestamp(event, TimeProvider.now());
            items.add(event);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (dayChanged) {
            try {
                // Made at most once, and only while AppTracker is not stopped; in this class it
                // only serves as a flag that a launch event was added.
                if (launchTracker == null) {
                    launchTracker = AppTracker.stopped ? null : new LaunchTracker();
                }
                if (launchTracker != null) {
                    JsonObject launchEvent = new JsonObject();
                    launchEvent.addProperty("vcl5", "launch");
                    BaseTracker.addTimestamp(launchEvent, TimeProvider.now());
                    items.add(launchEvent);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return items;
    }

    @Override
    public final void recordCompletion(boolean sent) {
        if (sent) {
            // Only a successful send moves the timers; after a failure isDue stays true.
            PrefStore.putLong(System.currentTimeMillis(), "SLeBWhz4");
            if (launchTracker != null) PrefStore.putLong(System.currentTimeMillis(), "hUUMvTz7");
        }
    }

    @Override
    public final int getPriority() { return 950; }
}
