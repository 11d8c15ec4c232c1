package app.analytics;

public final class CollectorAdapter extends la.EventLogger.Delegate {

    /**
     * Each adapter owns its own collector, created with it.
     */
    public final la.Collector collector = new la.Collector();
}
