/*
 * Runs a session start with clock values captured at the activity start. It decides whether to
 * continue the previous session or begin a new one, clears the stop markers, stores an end time
 * and logs a session event with flag 1.
 */
package app.analytics;

import com.google.gson.JsonObject;

import logger.EventLogger;

public final class SessionStartTask implements Runnable {

    public final long wallTime;
    public final long elapsedTime;
    public final long nowMillis;

    public SessionStartTask(long wallTime, long elapsedTime, long nowMillis) {
        this.wallTime = wallTime;
        this.elapsedTime = elapsedTime;
        this.nowMillis = nowMillis;
    }

    @Override
    public final void run() {
        long startTime;
        final long wall = wallTime;
        final long elapsed = elapsedTime;
        final long tick = nowMillis;
        final EventLogger logger = EventLogger.INSTANCE;
        final long lastStop = PrefStore.getLong("B4TSjmtwL", -1L);
        // New session when no stop is stored or more than 30 minutes (1800000 ms) passed since it;
        // the in-memory elapsed stop is preferred, and the stored wall time is used when only it
        // exists. A restart 10 minutes after a stop keeps the saved start.
        if (-1L == lastStop || Math.abs(SessionEvents.lastStop != -1L ? (elapsed - SessionEvents.lastStop) : (wall - lastStop)) > 1800000) {
            // A new session resets the foreground total that SessionStopTask accumulates.
            PrefStore.remove("jBpCCorR");
            PrefStore.putLong(wall, "UndzEiB7");
            startTime = wall;
        } else {
            startTime = PrefStore.getLong("UndzEiB7", -1L);
            // A continued session with no saved start falls back to a fresh one.
            if (-1L == startTime) {
                PrefStore.remove("jBpCCorR");
                PrefStore.putLong(wall, "UndzEiB7");
                startTime = wall;
            }
        }
        PrefStore.remove("B4TSjmtwL");
        SessionEvents.lastStop = -1;
        // Read by SessionStopTask to measure this foreground stretch.
        SessionEvents.pendingStart = elapsed;
        long endTime = wall + 1;
        PrefStore.putLong(endTime, "eZheAKe4");
        JsonObject sessionEvent = SessionEvents.buildSessionEvent(1, startTime, 0, endTime, 0);
        logger.logEvent(null, sessionEvent, tick, false);
    }
}
