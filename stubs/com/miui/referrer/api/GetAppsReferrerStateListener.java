// Stand-in for the Xiaomi referrer interface (not served) that AppsFlyer's init looks up; empty, as AppsFlyer
// only needs the type to load.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
