/*
 * Session callbacks; both default to no-ops, so implementers override only what they need.
 */
package app.analytics;

public interface SessionListener {

    default void onReset() {}

    default void onStateChanged(boolean inForeground) {}
}
