/*
 * Process-wide singleton that wires configuration, preferences, the event logger, identity and
 * AppsFlyer together. configure must be called first: it sets appContext and initializes
 * PrefStore, which every later PrefStore call relies on. It then calls startTracking and registers
 * ActivityMonitor. Lifecycle events come back through onActivityState, and a minute-long periodic
 * task keeps feeding trackers. Trackers go through runTask, which deduplicates them by class name,
 * uploads their payload and may schedule a follow-up. The static stopped and started flags gate
 * almost every path until the first activity start has been recorded in preferences.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import callback.AppListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.DeviceInfo;
import identity.Identity;
import logger.EventLogger;
import logger.LoggerStartTask;
import logger.UploadTask;

public final class AppTracker {
	
	/**
	 * True until the first-start flag exists in preferences; configure sets it and onActivityState
	 * clears it.
	 */
	public static boolean stopped;
	
	public static boolean started = false;
	
	@SuppressLint("StaticFieldLeak")
	public static final AppTracker instance = new AppTracker();
	
	public Context appContext;
	
	/**
	 * Handle to the fixed-rate minute tick, checked so that at most one live schedule is kept.
	 */
	public ScheduledFuture periodicTask;
	
	/**
	 * Returns null when input is empty; otherwise source is added only if non-empty, so ("x", "")
	 * yields an object holding only the input property.
	 */
	public static JsonObject buildParams(String input, String source) {
		JsonObject params = null;
		
		if(TextUtils.isEmpty(input) == false) {
			params = new JsonObject();
			
			params.addProperty("ghue", input);
			
			if(TextUtils.isEmpty(source) == false) {
				params.addProperty("n9km", source);
			}
		}
		
		return params;
	}
	
	/**
	 * When stopped, only identity is started, with no listener, so no tracker runs and AppsFlyer
	 * is not started.
	 */
	public final void startTracking(Context context) {
		BaseTracker task;
		
		if(stopped) {
			Identity.INSTANCE.start(context, null);
		} else {
			Identity.INSTANCE.start(context, new InitCallback(this));
			
			// RegisterTracker is skipped once RegisterTracker.isRegistered() reports true.
			task = stopped ? null : (RegisterTracker.isRegistered() ? null : new RegisterTracker());
			runTask(task);
			
			String dev = String.valueOf(DeviceInfo.getAppVersionCode(appContext));
			
			String savedDev = PrefStore.getString("B4w59xCgV");
			
			boolean update = false;
			
			// On the first run the version code is only stored, so no update is reported.
			if(TextUtils.isEmpty(savedDev)) {
				PrefStore.putString("B4w59xCgV", dev);
				
			} else if(!dev.equals(savedDev)) {
				PrefStore.putString("B4w59xCgV", dev);
				
				update = true;
			}
			
			if(update) {
				boolean sameDay = false;
				
				// A stored timestamp of 0 counts as absent, which leaves sameDay false.
				long old = PrefStore.getLong("SLeBWhz4", 0L);
				
				long now = System.currentTimeMillis();
				
				if(old != 0) {
					sameDay = Utils.isSameDay(now, old);
				}
				
				PrefStore.remove("SLeBWhz4");
				
				// After an app update, InteractLaunchTracker runs only if the removed timestamp
				// falls on the same day as now.
				task = (sameDay && !stopped) ? new InteractLaunchTracker() : null;
				runTask(task);
				
				PrefStore.remove("hUUMvTz7");
			}
			
			task = stopped ? null : new LaunchTracker();
			runTask(task);
			
			// The OS version is compared only when no app update was found, so a single
			// updateVersion event covers both cases.
			if(!update) {
				// This is int-plus-String concatenation, so SDK 33 with release "13" gives "3313".
				String ver = Build.VERSION.SDK_INT + Build.VERSION.RELEASE;
				
				String savedVer = PrefStore.getString("GyFjSajr");
				
				if(TextUtils.isEmpty(savedVer)) {
					PrefStore.putString("GyFjSajr", ver);
				} else if(!ver.equals(savedVer)) {
					PrefStore.putString("GyFjSajr", ver);
					
					update = true;
				}
			}
			
			// Report an update when either the app version or the OS version changed.
			if(update) {
				JsonObject params = new JsonObject();
				params.addProperty("vcl5", "updateVersion");
				
				EventLogger.INSTANCE.logEvent(null, params, 0L, false);
			}
			
			AppConfig config = AppConfig.INSTANCE;
			
			// Falls back to the app id saved by configure; a failing read yields 0.
			if(config.appId == 0) {
				int id = 0;
				
				if(TextUtils.isEmpty("hM5X86tj")) {
				
				} else {
					try {
						id = PrefStore.get().getInt("hM5X86tj");
					} catch(Throwable ignored) {
						id = 0;
					}
				}
				
				config.appId = id;
			}
			
			startAppsFlyer(context);
		}
	}
	
	/**
	 * AppsFlyer is not started while tracking is stopped or once EventSender.ready is set. The key
	 * comes from config or else from preferences, and is cached back into config.
	 */
	private void startAppsFlyer(Context context) {
		if(context != null) {
			if(stopped) {
			
			} else if(EventSender.ready) {
			
			} else {
				AppConfig config = AppConfig.INSTANCE;
				
				String key = config.afKey;
				
				if(key == null) {
					key = PrefStore.getString("lqTngzvB");
					
					config.afKey = key;
				}
				
				if(TextUtils.isEmpty(key)) {
					Log.e("AppsFlyer", "AF-Key is empty!");
				} else {
					int id = config.appId;
					
					Context ctx = DeviceInfo.getAppContext(context);
					
					AppsFlyerLib.getInstance().setDebugLog(false);
					AppsFlyerLib.getInstance().init(key, new ConversionListener(ctx), ctx);
					
					try {
						JsonObject params = new JsonObject();
						
						params.addProperty("app_id", id);
						
						// The customer user id is a JSON object such as {"app_id":0}, not a bare
						// number.
						AppsFlyerLib.getInstance().setCustomerUserId(params.toString());
					} catch(Throwable ignored) {
					}
					
					AppsFlyerLib.getInstance().start(ctx);
				}
			}
		}
	}
	
	/**
	 * Each non-empty config value is persisted so that later launches can read it from
	 * preferences.
	 */
	public final void configure(Context context, AppConfig config) {
		Context ctx = DeviceInfo.getAppContext(context);
		
		appContext = ctx;
		
		PrefStore.init(ctx);
		
		if(TextUtils.isEmpty(config.userKey) == false) {
			PrefStore.putString("bJhLM1AK", config.userKey);
		}
		
		if(config.appId != 0) {
			if(TextUtils.isEmpty("hM5X86tj")) {
			
			} else {
				try {
					PrefStore.get().putInt(config.appId, "hM5X86tj");
				} catch(Throwable ignored) {
				}
			}
		}
		
		if(TextUtils.isEmpty(config.channelId) == false) {
			PrefStore.putString("OZ0JJm5D", config.channelId);
		}
		
		if(TextUtils.isEmpty(config.afKey) == false) {
			PrefStore.putString("lqTngzvB", config.afKey);
		}
		
		if(TextUtils.isEmpty(config.groupId) == false) {
			PrefStore.putString("rf5qapLB", config.groupId);
		}
		
		if(TextUtils.isEmpty(config.flavor) == false) {
			PrefStore.putString("b_8AmFED", config.flavor);
		}
		
		// started reflects whether a first activity start was ever recorded; otherwise stopped
		// holds every tracker back until onActivityState sees type 1.
		started = PrefStore.hasFlag("HiyU46J9");
		
		if(started) {
			AppListener listener = AppConfig.INSTANCE.listener;
			
			if(listener != null) {
				// Run callback on UI thread, or directly if posting fails.
				NotifyStartedTask callbackTask = new NotifyStartedTask(listener);
				
				try {
					new Handler(Looper.getMainLooper()).post(callbackTask);
				} catch(Throwable error) {
					try {
						callbackTask.run();
					} catch(Throwable runError) {
						runError.printStackTrace();
					}
				}
			}
		} else {
			stopped = true;
		}
		
		EventLogger logger = EventLogger.INSTANCE;
		
		// The initialized flag keeps the logger start task from being submitted more than once
		// across repeated configure calls.
		if(logger.initialized == false) {
			logger.initialized = true;
			
			logger.context = DeviceInfo.getAppContext(ctx);
			
			logger.executor.submit(new LoggerStartTask(logger));
		}
		
		startTracking(ctx);
		
		ActivityMonitor monitor = ActivityMonitor.INSTANCE;
		
		// Unregister first so the callbacks are not added twice.
		try {
			Application application = (Application) (!(ctx instanceof Application)
					? ctx.getApplicationContext() : ctx);
			application.unregisterActivityLifecycleCallbacks(monitor);
			application.registerActivityLifecycleCallbacks(monitor);
		} catch(Exception error) {
			error.printStackTrace();
		}
		
		// A new tick is scheduled only when none exists or the previous one has finished or been
		// cancelled.
		boolean needsSchedule = true;
		
		if(periodicTask == null) {
		
		} else if(periodicTask.isDone()) {
		
		} else {
			needsSchedule = false;
		}
		
		if(needsSchedule) {
			final long min = 1000L * 60;
			
			periodicTask = EventLogger.INSTANCE.executor.scheduleAtFixedRate(new PeriodicTrackTask(this), min, min, TimeUnit.MILLISECONDS);
		}
	}
	
	/**
	 * Runs a tracker once if it is due and hands its payload to the event logger.
	 *
	 * @param task
	 * tracker to run.
	 */
	public final void runTask(BaseTracker task) {
		// Null tasks come from callers that chose not to track, so they are ignored.
		if(task == null) {
			return;
		}
		
		boolean run = false;
		
		// A tracker class name still in runningTrackers blocks a second run of the same class;
		// isDue decides the rest, and an exception there releases the name.
		if(BaseTracker.runningTrackers.contains(task.getClass().getName())) {
			run = false;
		} else {
			try {
				run = task.isDue();
				
				if(run) {
					String key = task.getClass().getName();
					
					if(TextUtils.isEmpty(key)) {
					
					} else {
						BaseTracker.runningTrackers.add(key);
					}
				}
			} catch(Throwable error) {
				error.printStackTrace();
				
				String key = task.getClass().getName();
				
				if(TextUtils.isEmpty(key)) {
				
				} else {
					BaseTracker.runningTrackers.remove(key);
				}
				
				run = false;
			}
		}
		
		if(run) {
			Context ctx = appContext;
			
			// The payload is built once and cached on the task, so a later run reuses it.
			if(task.payload == null) {
				task.payload = task.buildPayload(ctx);
			}
			
			JsonElement packet = task.payload;
			
			if(packet == null) {
			
			} else {
				EventLogger logger = EventLogger.INSTANCE;
				
				UploadTask sendTask = new UploadTask(logger, packet, 2, task);
				logger.executor.submit(sendTask);
				
				// Replace any pending follow-up task for the same key.
				if(logger.active.get() && !task.isOneShot()) {
					String key = task.getKey();
					
					ConcurrentHashMap pending = logger.pendingTasks;
					
					Future previous = (Future) pending.remove(key);
					
					if(previous != null) {
						previous.cancel(true);
					}
					
					EventLogger.TrackerTask followUp = logger.new TrackerTask(task);
					
					pending.put(key, followUp.future = TaskExecutor.submit(followUp));
				}
				
				// onRegistered fires once the upload has been submitted, not once it has finished.
				if(task instanceof RegisterTracker) {
					AppListener listener = AppConfig.INSTANCE.listener;
					
					if(listener == null) {
					
					} else {
						try {
							listener.onRegistered();
						} catch(Throwable error) {
							error.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/** After a session closed: keeps the minute tick running while an activity is started again. */
	public final void restartIfInForeground() {
		// Uses the same 60000 ms delay and period as configure.
		if(ActivityMonitor.INSTANCE.startedCount > 0 && (periodicTask == null || periodicTask.isDone())) {
			periodicTask = EventLogger.INSTANCE.executor.scheduleAtFixedRate(new PeriodicTrackTask(this), 60000L, 60000L, TimeUnit.MILLISECONDS);
		}
	}
	
	/**
	 * Type 1 marks an activity start; any other type is handed to ActivityTask.
	 */
	public final void onActivityState(Activity activity, int type) {
		Context ctx = DeviceInfo.getAppContext(activity);
		
		switch(type) {
		case 1:
			
			boolean ok = false;
			
			// Both the in-memory flag and the stored flag must be unset, so this branch runs at
			// most once per install.
			if(!started && (PrefStore.hasFlag("HiyU46J9") == false)) {
				ok = true;
				
				started = true;
				PrefStore.setFlag("HiyU46J9");
			}
			
			if(ok) {
				stopped = false;
				
				// stopped is cleared first so that startTracking takes its full path.
				instance.startTracking(ctx);
				
				// Run callback on UI thread, or directly if posting fails.
				final AppListener listener = AppConfig.INSTANCE.listener;
				
				if(listener != null) {
					NotifyStartedTask callbackTask = new NotifyStartedTask(listener);
					
					try {
						new Handler(Looper.getMainLooper()).post(callbackTask);
					} catch(Throwable error) {
						try {
							callbackTask.run();
						} catch(Throwable runError) {
							runError.printStackTrace();
						}
					}
				}
			}
			
			break;
		
		default:
			// Before the first start has been recorded, non-start events are dropped.
			if(stopped) {
				return;
			}
			
			String name = null;
			
			try {
				// name stays null if the class lookup throws.
				name = activity.getClass().getName();
			} catch(Throwable ignored) {
			}
			
			ActivityTask activityTask = new ActivityTask(this, type, name, ctx);
			TaskExecutor.submit(activityTask);
		}
	}
}
