// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): logged events are kept in
// memory and written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    /** Every event logged, as "name Bundle[{key=value, ...}]". */
    public final List<String> events = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Any name is kept, while Firebase drops invalid names, such as ones over 40 characters.
     */
    public void logEvent(String name, Bundle params) {
        String event = name + " " + (params == null ? new Bundle() : params);
        events.add(event);
        Log.i("FirebaseAnalytics", event);
    }
}
