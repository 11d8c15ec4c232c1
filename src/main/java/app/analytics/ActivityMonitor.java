/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks and opens or
 * closes an analytics session to match. startedCount counts started activities, paused holds
 * whether the latest resume or pause was a pause, and sessionOpen stops a session from being
 * started or stopped twice. Every create, start, stop and destroy is also passed to AppTracker
 * with codes 1 to 4.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    public static final ActivityMonitor INSTANCE = new ActivityMonitor();

    public int startedCount = 0;
    public boolean paused = true;
    public boolean sessionOpen = false;
    /**
     * Raw list of AppStateListener objects, so notifyListeners casts each entry.
     */
    public final ArrayList listeners = new ArrayList<>(1);

    /**
     * A listener that throws is skipped and the rest still run; a failure outside the call, such
     * as a failed cast, prints the trace and skips every later listener.
     */
    public final void notifyListeners(Activity activity, boolean isForeground) {
        for (int i = 0; i < listeners.size(); i++) {
            try {
                AppStateListener listener = (AppStateListener) listeners.get(i);
                try {
                    if (isForeground) {
                        listener.onForeground();
                    } else {
                        listener.onBackground();
                    }
                } catch (Throwable ignored) {
                }
            } catch (Throwable t) {
                t.printStackTrace();
                return;
            }
        }
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        AppTracker.instance.onActivityState(activity, 1);
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        AppTracker.instance.onActivityState(activity, 4);
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        paused = true;
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        paused = false;
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        AppTracker.instance.onActivityState(activity, 2);
        String className = null;
        try {
            className = activity.getClass().getName();
        } catch (Throwable ignored) {}
        // Excluded activities still count in startedCount and reach AppTracker but never open a
        // session; stops are not filtered this way.
        if (AppConfig.instance.excludedActivities.contains(className)) return;
        boolean wasClosed = !sessionOpen;
        sessionOpen = true;
        if (wasClosed) {
            // The clocks are read here rather than in the task, so the start time is the
            // callback's moment, not whenever the executor gets to it.
            long elapsed = SystemClock.elapsedRealtime();
            long wall = System.currentTimeMillis();
            long now = TimeProvider.now();
            TaskExecutor.submit(new SessionStartTask(wall, elapsed, now));
            notifyListeners(activity, true);
        }
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        // Clamp for a stop without a matching start: 0 becomes -1, then back to 0.
        if (startedCount < 0) startedCount = 0;
        AppTracker tracker = AppTracker.instance;
        tracker.onActivityState(activity, 3);
        if (startedCount == 0 && sessionOpen) {
            // The session closes only when the latest resume or pause was a pause; after a resume
            // it stays open.
            if (paused) {
                sessionOpen = false;
                long elapsed = SystemClock.elapsedRealtime();
                long wall = System.currentTimeMillis();
                long now = TimeProvider.now();
                TaskExecutor.submit(new SessionStopTask(wall, elapsed, now));
                notifyListeners(activity, false);
                // The pool has several threads, so this check may run alongside the stop task.
                TaskExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        tracker.restartIfInForeground();
                    }
                });
            }
        }
    }
}
