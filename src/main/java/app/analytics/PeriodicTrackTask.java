/*
 * Each run makes two independent checks. Unless AppTracker.stopped is set, it hands the tracker a
 * fresh LaunchTracker. While EventLogger's active flag holds, it flushes that logger.
 */
package app.analytics;

import logger.EventLogger;

/** The tracking kit's minute tick: runs the launch tracker when it is due and sends queued events. */
public final class PeriodicTrackTask implements Runnable {
    public final AppTracker tracker;

    public PeriodicTrackTask(AppTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        if (!AppTracker.stopped) tracker.runTask(new LaunchTracker());
        if (EventLogger.INSTANCE.active.get()) EventLogger.INSTANCE.flush();
    }
}
