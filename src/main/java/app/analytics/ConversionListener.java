/*
 * Lets EventSender's held events go out once AppsFlyer reports on conversion data. Success and
 * failure are treated alike: both set EventSender.ready and call sendEvents with the context given
 * at construction. The two attribution callbacks do nothing, so they leave sending as it was.
 */
package app.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/** AppsFlyer's answer to the start: once it has answered, EventSender may send its events. */
public final class ConversionListener implements AppsFlyerConversionListener {
    public final Context context;

    public ConversionListener(Context context) {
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
