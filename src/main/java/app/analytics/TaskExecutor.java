/*
 * Shared thread pool for background work, with a submit that runs the task on the caller's thread
 * when the pool does not take it.
 */
package app.analytics;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池子
 */
public final class TaskExecutor {

    public static final ThreadPoolExecutor executor;

    static {
        final int cpu = Runtime.getRuntime().availableProcessors();
        // With an unbounded queue the pool never grows past cpu+1 threads; idle threads, core ones
        // too, end after 1 second.
        executor = new ThreadPoolExecutor(cpu + 1, cpu * 2 + 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }


    public static Future submit(Runnable task) {
        try {
            Future future = null;
            try {
                future = executor.submit(task);
            } catch (Throwable ignored) {
            }
            // Only when executor.submit threw; the task then runs inline and null is returned.
            if (future == null) task.run();
            return future;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

}
