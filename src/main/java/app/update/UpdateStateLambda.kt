/*
 * Handles an AppUpdateInfo result by recording that Play answered, then starting the update flow
 * of the given type when one is available. Otherwise it reports false through holder's callback.
 * The flow is launched on the main thread inside the activity's lifecycle scope, so it is
 * cancelled if that lifecycle is destroyed first.
 */
package app.update

import android.content.IntentSender.SendIntentException
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.UpdateAvailability
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateStateLambda(
    private val holder: VersionManager, private val playAnswered: Ref.BooleanRef,
    private val appUpdateManager: AppUpdateManager, private val updateType: Int
) : (AppUpdateInfo) -> Unit {
    override fun invoke(updateInfo: AppUpdateInfo) {
        // A destroyed activity ends handling early, leaving playAnswered false and the callback
        // uncalled.
        if (holder.activity.isDestroyed) return
        // This flag is shared by reference with whoever built this lambda.
        playAnswered.element = true
        when (updateInfo.updateAvailability()) {
            // 状态 2：在主线程发起更新流程
            UpdateAvailability.UPDATE_AVAILABLE -> {
                holder.activity.lifecycleScope.launch(Dispatchers.Main) {
                    try {
                        appUpdateManager.startUpdateFlow(
                            updateInfo, holder.activity, AppUpdateOptions.newBuilder(
                                updateType).setAllowAssetPackDeletion(true).build(
                            )
                        )
                    } catch (e: SendIntentException
                    ) {
                        e.printStackTrace()
                        // A failed launch of the update intent reports false, like the branches
                        // without an update.
                        holder.callback?.invoke(false)
                    }
                }
            }
            // 状态 3：完成更新并回调 false
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                holder.appUpdateManager?.completeUpdate()
                holder.callback?.invoke(false)
            }
            UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                holder.callback?.invoke(false)
            }
            else -> {
                holder.callback?.invoke(false)
            }
        }
    }
}
