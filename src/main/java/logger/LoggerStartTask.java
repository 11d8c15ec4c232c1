/*
 * Runnable that calls start on the logger it holds, on whichever thread runs it.
 */
package logger;

/** Starts the tracking logger on its executor (AppTracker.configure). */
public final class LoggerStartTask implements Runnable {
    public final EventLogger logger;

    public LoggerStartTask(EventLogger logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        logger.start();
    }
}
