/*
 * Runs one upload on the calling thread, then routes the outcome: a plain event's failed payload
 * is requeued and a successful one dropped, while a tracker's result always goes to
 * recordCompletion.
 */
package logger;

import com.google.gson.JsonElement;

import app.analytics.BaseTracker;

/**
 * One tracking upload: sends the payload with the given retries. A tracker's result is recorded and its class name
 * cleared from BaseTracker.runningTrackers, so it can run again; plain events that fail go back to the logger's queue.
 */
public final class UploadTask implements Runnable {
    public final EventLogger logger;
    public final JsonElement payload;
    public final int retries;
    public final BaseTracker tracker;

    public UploadTask(EventLogger logger, JsonElement payload, int retries, BaseTracker tracker) {
        this.logger = logger;
        this.payload = payload;
        this.retries = retries;
        this.tracker = tracker;
    }

    @Override
    public void run() {
        boolean ok = logger.upload(payload, retries);
        if (tracker == null) {
            if (!ok) logger.requeue(payload);
            return;
        }
        try {
            tracker.recordCompletion(ok);
        } finally {
            // This sits in a finally so the class name leaves the shared running set even when
            // recordCompletion throws; otherwise that tracker could not run again.
            BaseTracker.runningTrackers.remove(tracker.getClass().getName());
        }
    }
}
