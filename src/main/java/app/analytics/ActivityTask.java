/*
 * Handles one non-start activity lifecycle notification on a background executor. Unless the
 * action is 1 or the activity class is in the configured ignore set, it asks the owner tracker to
 * run an InteractLaunchTracker. For action 2 it then tries to send the AppsFlyer events.
 */
package app.analytics;

import android.content.Context;

public final class ActivityTask implements Runnable {
	public final AppTracker owner;
	
	public final int action;
	
	public final String activityName;
	
	public final Context context;
	
	public ActivityTask(AppTracker owner, int action, String activityName, Context context) {
		this.owner = owner;
		this.action = action;
		this.activityName = activityName;
		this.context = context;
	}
	
	@Override
	public final void run() {
		AppTracker owner = this.owner;
		
		int act = this.action;
		
		if(act != 1) {
			boolean skip = AppConfig.INSTANCE.ignoredActivities.contains(this.activityName);
			
			if(!skip) {
				// Null while tracking is stopped, and runTask returns at once on a null task.
				InteractLaunchTracker task = AppTracker.stopped ? null : new InteractLaunchTracker();
				
				owner.runTask(task);
			}
		}
		
		if(act == 2) {
			EventSender.sendEvents(context);
		}
	}
}
