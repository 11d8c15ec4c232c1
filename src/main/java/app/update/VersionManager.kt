/*
 * check() asks Play for update info and, at the same time, schedules the server fallback. Both
 * share one playAnswered flag; the Play success path gets it through UpdateStateLambda. No failure
 * listener is added here, so when Play fails only the 500 ms fallback reacts. The fallback and the
 * server check run in the activity's lifecycleScope, so they stop when the activity is destroyed.
 */
package app.update

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * In-app update through Google Play; when Play gives no answer within 500 ms, the app's own server check
 * ([startUpdateCheck]) takes over. [callback] gets true when an update is waiting for the user.
 */
class VersionManager(
    val activity: ComponentActivity,
    private val updateType: Int = AppUpdateType.FLEXIBLE,
    var callback: ((Boolean) -> Unit)? = null,
) {
    /**
     * Set by check(); null before it runs, and replaced by each further call.
     */
    var appUpdateManager: AppUpdateManager? = null
    var listener: InstallStateUpdatedListener? = null

    fun check(siteIds: List<String> = emptyList()) {
        val playAnswered = Ref.BooleanRef()
        val manager = AppUpdateManagerFactory.create(activity)
        appUpdateManager = manager
        listener = InstallStateListener(this, manager).also { manager.registerListener(it) }
        manager.appUpdateInfo.addOnSuccessListener(UpdateStateLambda(this, playAnswered, manager, updateType))
        activity.lifecycleScope.launch { fallBackToServerCheck(playAnswered, this@VersionManager, siteIds) }
    }

    /** An immediate update is installed by Play itself; only a flexible one is completed here. */
    fun isImmediateUpdate(): Boolean = updateType == AppUpdateType.IMMEDIATE

    /** The server check, for when Play did not answer. */
    fun startUpdateCheck(siteIds: List<String>) {
        activity.lifecycleScope.launch {
            val resp = UpdateChecker().getVersion()
            // A failed call and an answer without a new version both give false.
            callback?.invoke(resp != null && resp.hasNewVersion())
        }
    }
}
