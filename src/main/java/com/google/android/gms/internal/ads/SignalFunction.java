/*
 * A future function that asks the RequestService from the holder's supplier for signals, using the
 * stored params and request type, and returns that call's future.
 */
package com.google.android.gms.internal.ads;

import future.ResultFuture;

public final class SignalFunction implements FutureFunction {
    public final ServiceHolder holder;
    public final RequestParams params;
    public final int requestType;

    public SignalFunction(ServiceHolder holder, RequestParams params, int requestType) {
        this.holder = holder;
        this.params = params;
        this.requestType = requestType;
    }

    @Override
    public final ResultFuture apply(Object input) {
        // The cast throws ClassCastException for a non-SignalInput value, although the value
        // itself is unused.
        SignalInput signalInput = (SignalInput) input;
        return ((RequestService) holder.serviceSupplier.get()).requestSignals(params, requestType);
    }
}
