package callback;

/** Callbacks of the tracking kit to the app; AppConfig.listener, optional. */
public interface AppListener {
    /** Tracking runs: posted on the main thread once the kit is started. */
    default void onStarted() {}

    /** The install was registered with the tracking server. */
    default void onRegistered() {}
}
