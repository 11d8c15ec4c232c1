/*
 * Sends two one-time AppsFlyer events, SIGN_UP and DAY2_RETENTION, once tracking runs, ready is
 * set and a device id exists. Stored flags make each event survive restarts as sent. Volatile
 * flags skip the preference lookups, and atomic guards keep two threads from sending at once.
 * SIGN_UP stores the time that the retention check measures from.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import helpers.DeviceInfo;
import identity.Identity;

public final class EventSender {
	
	public static final String guidKey = "GUID".toLowerCase(Locale.ENGLISH);
	
	public static volatile boolean ready;
	
	public static volatile boolean signUpSent = false;
	
	public static volatile boolean retentionSent = false;
	
	public static final AtomicBoolean signUpRunning = new AtomicBoolean(false);
	
	public static final AtomicBoolean retentionRunning = new AtomicBoolean(false);
	
	public static void sendEvents(Context context) {
		if(context == null) {
		
		} else if(AppTracker.stopped) {
		
		} else if(ready) {
			
			boolean ok = false;
			
			Identity ident = Identity.INSTANCE;
			
			if(TextUtils.isEmpty(ident.getDeviceId())) {
				// Event sending depends on devid.
				ok = false;
			} else {
				ok = true;
			}
			
			if(ok) {
				// A stored flag from an earlier process marks the event as sent without resending
				// it.
				if(!signUpSent) {
					if(PrefStore.hasFlag("jahUc_mj")) {
						signUpSent = true;
					}
				}
				
				if(!signUpSent) {
					// Only the thread that flips the guard sends, and the guard is always released
					// in finally.
					if(signUpRunning.compareAndSet(false, true)) {
						try {
							Context ctx = DeviceInfo.getAppContext(context);
							
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("deviceid", ident.getDeviceId());
							map.put(guidKey, ident.getDeviceId());
							map.put("version", DeviceInfo.getAppVersionCode(ctx));
							AppsFlyerLib.getInstance().logEvent(ctx, "SIGN_UP", map);
							
							// This timestamp is the reference point for the day-2 retention check.
							PrefStore.putLong(System.currentTimeMillis(), "DjjVwD8H");
							
							PrefStore.setFlag("jahUc_mj");
							
							signUpSent = true;
						} catch(Throwable error) {
							error.printStackTrace();
						} finally {
							signUpRunning.set(false);
						}
					}
				}
				
				if(ready) {
					if(!retentionSent) {
						if(PrefStore.hasFlag("rU8tDCRh")) {
							retentionSent = true;
						}
					}
					
					if(!retentionSent) {
						if(retentionRunning.compareAndSet(false, true)) {
							try {
								boolean day2 = false;
								
								long old = PrefStore.getLong("DjjVwD8H", 0L);
								
								long now = System.currentTimeMillis();
								
								// Days are counted since the epoch in local standard time, using
								// the raw offset without daylight saving. Sign-up at 23:00 on day
								// N and a check at 01:00 on day N+1 gives days = 1.
								long gap = TimeZone.getDefault().getRawOffset();
								
								long day0 = (now + gap) / 86400000L;
								long day1 = (old + gap) / 86400000L;
								
								long days = day0 - day1;
								
								// Only a difference of exactly one day qualifies. A missing
								// timestamp of 0 gives a large difference, so nothing is sent.
								if(days == 1L) {
									day2 = true;
								}
								
								if(day2) {
									AppsFlyerLib inst = AppsFlyerLib.getInstance();
									
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("deviceid", Identity.INSTANCE.getDeviceId());
									map.put(guidKey, Identity.INSTANCE.getDeviceId());
									inst.logEvent(context, "DAY2_RETENTION", map);
									
									PrefStore.setFlag("rU8tDCRh");
									
									retentionSent = true;
								}
							} catch(Exception e) {
								e.printStackTrace();
							} finally {
								retentionRunning.set(false);
							}
						}
					}
				}
			}
		}
	}
}
