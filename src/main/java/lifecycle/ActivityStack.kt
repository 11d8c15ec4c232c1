/*
 * Tracks created-but-not-destroyed activities in a list, and stamps lastAdShowTime whenever an
 * activity from outside the Application class's package tree is created.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The activities that are open, fed by the lifecycle callbacks that the Application registers.
 * A screen of another package than the app's (an ad network's full-screen ad) sets [lastAdShowTime].
 */
object ActivityStack : Application.ActivityLifecycleCallbacks {

    private val open = mutableListOf<Activity>()

    /** When a full-screen ad screen last came up (0 = never). */
    @JvmStatic
    var lastAdShowTime = 0L

    /**
     * Matches the activity's fully qualified class name exactly; isOpen runs the same check.
     */
    @JvmStatic
    fun containsActivity(className: String): Boolean = open.any { it.javaClass.name == className }

    @JvmStatic
    fun isOpen(className: String): Boolean = containsActivity(className)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        open.add(activity)
        // An activity counts as foreign when its package name does not start with the Application
        // class's package name; a missing package also counts, as null is not true.
        if (activity.javaClass.`package`?.name?.startsWith(activity.application.javaClass.`package`!!.name) != true) {
            lastAdShowTime = System.currentTimeMillis()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        open.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
