/*
 * Two argument-free callbacks; implementers keep whatever state they need themselves.
 */
package app.analytics;

/** Told by ActivityMonitor when a session opens (foreground) and closes (background). */
public interface AppStateListener {
    void onForeground();

    void onBackground();
}
