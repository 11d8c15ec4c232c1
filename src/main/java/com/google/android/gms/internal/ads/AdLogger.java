/*
 * Routes ad event ids and starts signal prefetches. logEvent either passes the id straight to the
 * sender along with the fetch policy, or, when settings ask for queuing, builds a LogEvent from
 * the current time, the session id, the id and a service identifier and adds it to the queue.
 * logAll logs each id under identifier 2. prefetchAll starts one future per signal id and attaches
 * a FetchCallback that carries the service identifier, run on the default executor.
 */
package com.google.android.gms.internal.ads;

import androidx.annotation.VisibleForTesting;

import client.ClientContext;
import client.FlagRegistry;
import future.ResultFuture;
import runtime.AdServices;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class AdLogger {

    @VisibleForTesting
    public AdLogger(EventQueue eventQueue, EventSender sender, Settings settings,
             SessionInfo sessionInfo, SignalCache signalCache, FetchPolicy fetchPolicy) {
        this.settings = settings;
        this.sessionInfo = sessionInfo;
        this.eventQueue = eventQueue;
        this.sender = sender;
        this.cache = signalCache;
        this.fetchPolicy = fetchPolicy;
    }
    public final EventQueue eventQueue;
    public final EventSender sender;
    public final SignalCache cache;
    public final FetchPolicy fetchPolicy;
    public final Settings settings;
    public final SessionInfo sessionInfo;

    public final void prefetchAll(int serviceIdentifier, ArrayList<String> signalIds) {
        Iterator iterator = signalIds.iterator();
        while(iterator.hasNext()) {
            String signalId = (String)iterator.next();
            ResultFuture task;
            // The flag is read again for every id, so a change partway through the loop affects
            // the remaining ids.
            if ((boolean) FlagRegistry.instance.flagReader.getValue(Flags.useSignalCache)) {
                Random rand = ClientContext.instance.random;
                task = cache.fetch(signalId, rand);
            } else {
                // Without the cache, the future is already complete and its value is just the id.
                task = FutureUtils.immediateFuture(signalId);
            }
            FutureUtils.addCallback(task, new FetchCallback(this, serviceIdentifier), AdExecutors.defaultExecutor);
        }
    }

    public final void logAll( ArrayList<String> eventIds) {
        Iterator iterator = eventIds.iterator();
        while(iterator.hasNext()) {
            String eventId = (String)iterator.next();
            logEvent(2, eventId);
        }
    }

    public final void logEvent(int serviceIdentifier, String eventId) {
        if (!settings.queueEvents) {
            sender.send(eventId, fetchPolicy);
        } else {
            // This call only fails fast with a NullPointerException if the clock is missing; the
            // timestamp is taken from System.currentTimeMillis instead.
            AdServices.instance.clock.getClass();
            long timestamp = System.currentTimeMillis();
            String sessionId = sessionInfo.sessionId;
            LogEvent event = new LogEvent(timestamp, sessionId, eventId, serviceIdentifier);
            eventQueue.add(event);
        }
    }
}
