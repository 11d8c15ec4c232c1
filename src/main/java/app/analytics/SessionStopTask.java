/*
 * Records a session stop with clock values captured at the last activity stop. It stores the stop
 * time for the next start's gap check, measures this foreground stretch, adds it to the stored
 * running total and logs a session event with flag 2.
 */
package app.analytics;

import com.google.gson.JsonObject;

import logger.EventLogger;

public final class SessionStopTask implements Runnable {

    public final long wallTime;
    public final long elapsedTime;
    public final long nowMillis;

    public SessionStopTask(long wallTime, long elapsedTime, long nowMillis) {
        this.wallTime = wallTime;
        this.elapsedTime = elapsedTime;
        this.nowMillis = nowMillis;
    }

    @Override
    public final void run() {
        long endTime;
        final long wall = wallTime;
        final long elapsed = elapsedTime;
        final long tick = nowMillis;
        final EventLogger logger = EventLogger.INSTANCE;
        PrefStore.putLong(wall, "B4TSjmtwL");
        SessionEvents.lastStop = elapsed;
        long startTime = PrefStore.getLong("UndzEiB7", -1L);
        endTime = PrefStore.getLong("eZheAKe4", -1L);
        long start = SessionEvents.pendingStart;
        // Cleared so a second stop without a new start takes the placeholder branch.
        SessionEvents.pendingStart = -1L;
        // Without a saved start or end time, the in-memory start is ignored and a 1 ms session at
        // the stop time is logged.
        if (-1L == startTime || -1L == endTime) {
            start = -1L;
        }
        long duration;
        long totalFg;
        if (start == -1L) {
            startTime = wall;
            duration = 1;
            endTime = wall + 1;
            totalFg = duration;
        } else {
            // At least 1 ms; e.g. start at elapsed 5000 and stop at 65000 gives 60000, added to
            // the stored total.
            duration = Math.max(elapsed - start, 1);
            totalFg = PrefStore.getLong("jBpCCorR", 0) + duration;
        }
        PrefStore.putLong(totalFg, "jBpCCorR");
        JsonObject sessionEvent = SessionEvents.buildSessionEvent(2, startTime, totalFg, endTime, duration);
        logger.logEvent(null, sessionEvent, tick, false);
    }
}
