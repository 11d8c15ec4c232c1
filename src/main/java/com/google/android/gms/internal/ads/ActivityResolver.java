/*
 * Wraps a required Context and reports whether any activity on the device can handle a given
 * intent, by asking the package manager with no query flags.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class ActivityResolver {
    public final Context context;

    public ActivityResolver(Context context) {
        if (context == null) {
            throw new NullPointerException("Context can not be null");
        }
        this.context = context;
    }

    public final boolean isResolvable(Intent intent) {
        if (intent == null) {
            throw new NullPointerException("Intent can not be null");
        }
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        // A non-empty match list means at least one activity can receive the intent.
        return !activities.isEmpty();
    }
}
