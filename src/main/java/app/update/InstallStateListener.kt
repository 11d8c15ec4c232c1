/*
 * Reacts to Play Core install progress for a flexible update: once the download finishes, it stops
 * listening and installs through VersionManager's state.
 */
package app.update

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

class InstallStateListener(private val holder: VersionManager, private val updateManager: AppUpdateManager) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        // 状态 11（已下载）且非立即更新时：注销监听、完成更新并回调 false
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            if (!holder.isImmediateUpdate()) {
                holder.listener?.let {
                    // Unregisters holder's stored listener on the injected manager; completeUpdate
                    // below instead uses holder's own manager, which may be null.
                    updateManager.unregisterListener(it)
                }
                holder.appUpdateManager?.completeUpdate()
                holder.callback?.invoke(false)
            }
        }
    }

}
