/*
 * Wraps one AppListener call; every run calls onStarted again, so posting it twice notifies twice.
 */
package app.analytics;

import callback.AppListener;

/** Tells the app's listener that tracking runs (posted on the main thread by AppTracker). */
public final class NotifyStartedTask implements Runnable {
    public final AppListener listener;

    public NotifyStartedTask(AppListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStarted();
    }
}
