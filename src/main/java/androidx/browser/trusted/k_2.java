package androidx.browser.trusted;

import android.content.Context;

import logger.EventLogger;

/** Starts the tracking logger on its executor (AppTracker.configure). */
public final class k_2 implements Runnable {
    public final EventLogger logger;

    public k_2(int kind, EventLogger logger, Context context) {
        this.logger = logger;
    }

    @Override
    public void run() {
        logger.start();
    }
}
