// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served). Values come from the
// defaults set in the app and, once fetched, from the JSON object at the address in the system property
// "firebase.config.url" (a file: or http: URL); with no such setting, or an unreadable source, the fetch fails.
// Tasks are the real Play Services ones.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();
    private final Executor executor = Executors.newSingleThreadExecutor();
    public volatile FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) defaults.put(e.getKey(), String.valueOf(e.getValue()));
        return Tasks.forResult(null);
    }

    /** Fetches on a background thread and activates the fetched values; true when the values changed. */
    public Task<Boolean> fetchAndActivate() {
        // No minimum fetch interval applies, so each call fetches, while Firebase throttles by
        // minimumFetchIntervalInSeconds.
        final String url = System.getProperty("firebase.config.url");
        return Tasks.call(executor, () -> {
            if (url == null) throw new IOException("no config source: firebase.config.url is not set");
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            String text;
            try (InputStream in = connection.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject json = new JSONObject(text);
            boolean changed = false;
            // Fetched keys merge over the active ones, so a key absent from the new JSON keeps its
            // old value, while Firebase replaces the whole active set.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                changed |= !json.getString(key).equals(active.put(key, json.getString(key)));
            }
            return changed;
        });
    }

    public String getString(String key) {
        String value = active.get(key);
        if (value == null) value = defaults.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
