package app.analytics;

public final class SessionEvents {

    /**
     * -1 means unset. Both hold elapsedRealtime values from this process only.
     */
    public static volatile long pendingStart = -1;

    public static volatile long lastStop = -1;

    public static s6.q buildSessionEvent(int flag, long startTime, long totalForeground, long endTime, long sessionDuration) {
        s6.q params = new s6.q();
        try {
            params.i("vcl5", "session");
            params.h("tuy5", flag);
            // Times are sent as text with the "_n2" suffix. Totals and durations of zero or less
            // are left out.
            params.i("s70z", startTime + "_n2");
            params.i("fw2b", endTime + "_n2");
            if (totalForeground > 0) {
                params.h("gkbr", totalForeground);
            }
            if (sessionDuration > 0) {
                params.h("k8lu", sessionDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
