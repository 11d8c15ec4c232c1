/*
 * Identity listener created by AppTracker.startTracking. When the device id is ready, it runs a
 * deferred logger start once, if the network is connected. It then tries to send the AppsFlyer
 * events, which need that id.
 */
package app.analytics;

import android.content.Context;

import device.DeviceCheck;
import identity.Identity;
import logger.EventLogger;
import logger.LoggerTask;

public final class InitCallback implements Identity.IdentityListener {
    public final AppTracker owner;

    public InitCallback(AppTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady(String deviceId) {
        EventLogger logger = EventLogger.INSTANCE;

        Context context = owner.appContext;

        // The flag is cleared even when offline, so the start is not retried by a later callback.
        if (logger.pendingStart) {
            logger.pendingStart = false;

            if (DeviceCheck.isNetworkConnected(context)) {
                LoggerTask task = new LoggerTask(logger, 0, -109);
                logger.executor.execute(task);
            }

        }

        EventSender.sendEvents(owner.appContext);
    }
}
