package app.analytics;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 追踪器基类
 */
public abstract class BaseTracker {

    public JsonElement payload;

    public abstract boolean isDue();


    public abstract String getSessionId();

    public abstract JsonElement buildPayload(Context context);

    public abstract void recordCompletion(boolean success);

    public abstract int getPriority();

    /** Key of the tracker's follow-up task: its session id. */
    public String getKey() {
        return getSessionId();
    }

    /** Only a forced tracker gets a follow-up that sends it again if its send failed. */
    public boolean isOneShot() {
        return !isForced();
    }

    /**
     * Default false; subclasses override it to force a send.
     */
    public boolean isForced() {
        return false;
    }

    /**
     * Each event gets a fresh 16-character token under "b76l" along with its timestamp.
     */
    public static void addTimestamp(JsonObject nodes, long timestamp) {
        nodes.addProperty("b76l", Utils.randomToken());
        nodes.addProperty("timestamp", timestamp);
    }


    public static final CopyOnWriteArraySet runningTrackers = new CopyOnWriteArraySet();
}
