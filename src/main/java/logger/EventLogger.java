/*
 * Collects tracking events in a concurrent queue and uploads them in batches. Until start has
 * found both a device id and a network, logEvent only queues; after that each event schedules a
 * flush. flush drains the queue into one array for UploadTask, and upload turns a payload into one
 * signed body and posts it with growing pauses between tries.
 */
package logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import app.analytics.AppConfig;
import app.analytics.BaseTracker;
import app.analytics.SignedRequestBuilder;
import device.DeviceCheck;
import identity.Identity;
import app.analytics.TimeProvider;

/**
 * The tracking kit's uploader. Events wait in a queue until the logger is started (device id ready, network up).
 * Each upload is SignedRequestBuilder's signed body with the events under "kx5k", posted from the logger's executor
 * to the tracking path under the server address (the system property api.base.url, as for the API client), with
 * retries.
 */
public final class EventLogger {
    public static final EventLogger INSTANCE = new EventLogger();
    /**
     * Appended straight to the base URL, so that URL must end with a slash for track to form its
     * own path segment.
     */
    public static final String PATH = "track";

    public boolean initialized;
    /**
     * Used by start's network check and by the signed body; while it is null, start sees no
     * network and only sets pendingStart.
     */
    public Context context;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /** Set once started: events are then sent as they come. */
    public final AtomicBoolean active = new AtomicBoolean();
    /** Follow-up of a tracker, by its key. */
    public final ConcurrentHashMap<String, Future> pendingTasks = new ConcurrentHashMap<>();
    /** The start came before the device id or the network; InitCallback tries it again. */
    public volatile boolean pendingStart;
    private final ConcurrentLinkedQueue<JsonElement> queue = new ConcurrentLinkedQueue<>();

    /** Queues an event: the params, the type under "vcl5" when given, a token and the time (now when ts is 0). */
    public void logEvent(String type, JsonElement params, long ts, boolean custom) {
        // The deep copy keeps later changes to the caller's object out of the queued event; params
        // that are not a JsonObject, null included, start an empty event.
        JsonObject event = params instanceof JsonObject ? ((JsonObject) params).deepCopy() : new JsonObject();
        if (!TextUtils.isEmpty(type)) event.addProperty("vcl5", type);
        BaseTracker.addTimestamp(event, ts != 0 ? ts : TimeProvider.now());
        queue.add(event);
        // Before start succeeds no flush is scheduled; the events wait for the flush that start
        // runs.
        if (active.get()) executor.execute(this::flush);
    }

    public void start() {
        if (TextUtils.isEmpty(Identity.INSTANCE.getDeviceId()) || !DeviceCheck.isNetworkConnected(context)) {
            pendingStart = true;
            return;
        }
        active.set(true);
        flush();
    }

    /** Sends the queued events in one upload (on the executor); failed ones go back to the queue. */
    public void flush() {
        JsonArray events = new JsonArray();
        // Each poll removes its event, so two flushes never send the same event twice.
        for (JsonElement e; (e = queue.poll()) != null; ) events.add(e);
        if (events.size() > 0) new UploadTask(this, events, 2, null).run();
    }

    public void requeue(JsonElement events) {
        // Re-added events go to the tail, after any logged since; a payload that is not a JSON
        // array makes getAsJsonArray throw.
        for (JsonElement e : events.getAsJsonArray()) queue.add(e);
    }

    /** Posts the signed body holding the payload's events; true on a 2xx answer, tried 1 + retries times. */
    public boolean upload(JsonElement payload, int retries) {
        JsonArray events = payload.isJsonArray() ? payload.getAsJsonArray() : new JsonArray();
        if (!payload.isJsonArray()) events.add(payload);
        // The body is built and signed once, and the same bytes are sent on every try.
        byte[] body = new SignedRequestBuilder(events, AppConfig.INSTANCE.appId).buildSignedJson(context)
                .getBytes(StandardCharsets.UTF_8);
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                // With retries = 2 the tries run at once, then after 1 s and 2 s more, three in
                // all.
                if (attempt > 0) Thread.sleep(1000L * attempt);
                HttpURLConnection c = (HttpURLConnection) new URL(api.ApiClient.INSTANCE.baseUrl() + PATH).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
                int code = c.getResponseCode();
                c.disconnect();
                // Only 200 to 299 succeed: 204 gives 2 and returns, 304 gives 3 and tries again.
                if (code / 100 == 2) return true;
                Log.w("EventLogger", "upload answered " + code);
            } catch (IOException e) {
                Log.w("EventLogger", "upload failed: " + e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Follow-up of a forced tracker: once its send has run, a tracker still due is sent once more. */
    public final class TrackerTask implements Runnable {
        public final BaseTracker tracker;
        public Future future;

        public TrackerTask(BaseTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void run() {
            try {
                // With one executor thread, this empty task finishes only after all work submitted
                // before it; run on that thread itself, the wait would never end.
                executor.submit(() -> { }).get();
            } catch (Exception e) {
                return;
            }
            // Removes the entry only while it still maps to this future, so a newer follow-up
            // under the same key stays.
            if (future != null) pendingTasks.remove(tracker.getKey(), future);
            // isDue is read only after the wait, so it reflects what the earlier executor work
            // did.
            if (tracker.isDue()) new UploadTask(EventLogger.this, tracker.payload, 2, tracker).run();
        }
    }

    /** Base and collector of the event adapters (CollectorAdapter); they hold nothing yet. */
    public static class Delegate {
    }

    public static final class Collector {
    }
}
