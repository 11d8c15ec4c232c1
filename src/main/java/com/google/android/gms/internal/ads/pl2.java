package com.google.android.gms.internal.ads;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

import app.analytics.EventSender;

/** AppsFlyer's answer to the start: once it has answered, EventSender may send its events. */
public final class pl2 implements AppsFlyerConversionListener {
    public final Context context;

    public pl2(Context context) {
        this.context = context;
    }

    private void ready() {
        EventSender.ready = true;
        EventSender.sendEvents(context);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> data) {
        ready();
    }

    @Override
    public void onConversionDataFail(String error) {
        ready();
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> data) {
    }

    @Override
    public void onAttributionFailure(String error) {
    }
}
