package app.analytics;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 追踪器基类
 */
public abstract class BaseTracker {

    public s6.n payload;

    public abstract boolean isDue();


    public abstract String getSessionId();

    public abstract s6.n buildPayload(Context context);

    public abstract void recordCompletion(boolean success);

    public abstract int getPriority();

    /**
     * Default false; subclasses override it to force a send.
     */
    public boolean isForced() {
        return false;
    }

    /**
     * Each event gets a fresh 16-character token under "b76l" along with its timestamp.
     */
    public static void addTimestamp(s6.q nodes, long timestamp) {
        nodes.i("b76l", Utils.randomToken());
        nodes.h("timestamp", timestamp);
    }


    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
}
