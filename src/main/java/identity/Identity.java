/*
 * Creates the device id once per install and keeps it in PrefStore under device_id. start runs on
 * EventLogger's single-thread executor, so two starts never race on creating the id; getDeviceId
 * returns null until that task has run.
 */
package identity;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import app.analytics.PrefStore;
import logger.EventLogger;

/** The install's device id: made once, kept in PrefStore; ready after start. */
public final class Identity {
    public static final Identity INSTANCE = new Identity();

    private volatile String deviceId;

    public interface IdentityListener {
        void onReady(String deviceId);
    }

    /** Loads or makes the id on the tracking executor, then tells the listener. */
    public void start(Context context, IdentityListener listener) {
        EventLogger.INSTANCE.executor.execute(() -> {
            if (TextUtils.isEmpty(deviceId)) {
                String id = PrefStore.getString("device_id");
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString();
                    PrefStore.putString("device_id", id);
                }
                deviceId = id;
            }
            // The listener is called on the executor thread, and gets the id even when it was
            // already loaded.
            if (listener != null) listener.onReady(deviceId);
        });
    }

    public String getDeviceId() {
        return deviceId;
    }
}
