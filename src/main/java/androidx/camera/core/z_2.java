package androidx.camera.core;

import callback.AppListener;

/** Tells the app's listener that tracking runs (posted on the main thread by AppTracker). */
public final class z_2 implements Runnable {
    public final AppListener listener;

    public z_2(AppListener listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStarted();
    }
}
