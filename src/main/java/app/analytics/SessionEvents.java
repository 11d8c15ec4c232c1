/*
 * Shared session state and the session event builder. pendingStart holds the elapsed realtime of
 * the current start and lastStop that of the last stop, with -1 meaning none; the start and stop
 * tasks set and clear them.
 */
package app.analytics;

import com.google.gson.JsonObject;

public final class SessionEvents {

    public static volatile long pendingStart = -1;

    public static volatile long lastStop = -1;

    /**
     * Times are written as strings ending in _n2; the total and duration are left out when 0 or
     * less, as start events pass.
     */
    public static JsonObject buildSessionEvent(int flag, long startTime, long totalForeground, long endTime, long sessionDuration) {
        JsonObject params = new JsonObject();
        try {
            params.addProperty("vcl5", "session");
            params.addProperty("tuy5", flag);
            params.addProperty("s70z", startTime + "_n2");
            params.addProperty("fw2b", endTime + "_n2");
            if (totalForeground > 0) {
                params.addProperty("gkbr", totalForeground);
            }
            if (sessionDuration > 0) {
                params.addProperty("k8lu", sessionDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
