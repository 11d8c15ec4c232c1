/*
 * Delegate that exposes one EventLogger.Collector, created with the adapter.
 */
package app.analytics;

public final class CollectorAdapter extends logger.EventLogger.Delegate {

    public final logger.EventLogger.Collector collector = new logger.EventLogger.Collector();
}
