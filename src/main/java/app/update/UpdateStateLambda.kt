package app.update

import android.content.IntentSender.SendIntentException
import androidx.lifecycle.lifecycleScope
import c5.r_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateStateLambda(
    private val holder: VersionManager, private val userAction: Ref.BooleanRef,
    private val appUpdateManager: c5.b, private val updateType: Int
) : (c5.a_2) -> Unit {
    override fun invoke(updateInfo: c5.a_2) {
        if (holder.activity.isDestroyed) return
        userAction.element = true
        when (updateInfo.b) {
            // 状态 2：在主线程发起更新流程
            2 -> {
                holder.activity.lifecycleScope.launch(Dispatchers.Main) {
                    try {
                        appUpdateManager.e(
                            updateInfo, holder.activity, r_2(
                                updateType, true
                            )
                        )
                    } catch (e: SendIntentException
                    ) {
                        e.printStackTrace()
                    }
                }
            }
            // 状态 3：完成更新并回调 false
            3 -> {
                holder.appUpdateManager?.c()
                holder.callback?.invoke(false)
            }
            1 -> {
                holder.callback?.invoke(false)
            }
            else -> {
                holder.callback?.invoke(false)
            }
        }
    }
}
