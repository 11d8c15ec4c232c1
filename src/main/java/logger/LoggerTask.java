/*
 * Runnable that calls start on its logger when run, on the thread of the executor it is given to.
 */
package logger;

/** Starts a logger whose start had to wait (InitCallback passes attempt 0, reason -109). */
public final class LoggerTask implements Runnable {
    public final EventLogger logger;

    public LoggerTask(EventLogger logger, int attempt, int reason) {
        this.logger = logger;
    }

    @Override
    public void run() {
        logger.start();
    }
}
