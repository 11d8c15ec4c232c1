package androidx.appcompat.widget;

import app.analytics.AppTracker;
import app.analytics.LaunchTracker;
import logger.EventLogger;

/** The tracking kit's minute tick: runs the launch tracker when it is due and sends queued events. */
public final class t_2 implements Runnable {
    public final AppTracker tracker;

    public t_2(AppTracker tracker, int kind) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        if (!AppTracker.stopped) tracker.runTask(new LaunchTracker());
        if (EventLogger.INSTANCE.active.get()) EventLogger.INSTANCE.flush();
    }
}
