/*
 * Sends register and install events until one send succeeds, then stores that time so isDue turns
 * false for good. registered caches the stored flag in a volatile static; once true, storage is
 * not read again.
 */
package app.analytics;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class RegisterTracker extends BaseTracker {
    public static volatile boolean registered;

    public static boolean isRegistered() {
        // Reads storage on each call while false, so a time saved by recordCompletion through any
        // instance is picked up.
        if (!registered) registered = PrefStore.getLong("UNzBngX9", 0L) > 0L;
        return registered;
    }

    @Override
    public final boolean isDue() { return !isRegistered(); }

    @Override
    public final String getSessionId() { return "e6hCKN6S"; }

    @Override
    public final JsonElement buildPayload(Context context) {
        JsonArray items = new JsonArray();
        try {
            JsonObject regEvent = new JsonObject();
            regEvent.addProperty("vcl5", "register");
            regEvent.addProperty("jxde", -1);
            BaseTracker.addTimestamp(regEvent, TimeProvider.now());
            items.add(regEvent);
            JsonObject installEvent = new JsonObject();
            installEvent.addProperty("vcl5", "install");
            long firstInstall = 0;
            try {
                // A failed package lookup leaves the install time at 0 instead of dropping the
                // event.
                firstInstall = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (Throwable t) {
            }
            installEvent.addProperty("d1c9", firstInstall);
            BaseTracker.addTimestamp(installEvent, TimeProvider.now());
            items.add(installEvent);
        } catch (Throwable t) {
        }
        return items;
    }

    @Override
    public final void recordCompletion(boolean sent) {
        if (sent) PrefStore.putLong(System.currentTimeMillis(), "UNzBngX9");
    }

    @Override
    public final int getPriority() { return 1000; }
}
