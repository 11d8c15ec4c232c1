/*
 * Runs one scheduled update check, calling dealVerUpdate with isOnResume false only when the
 * interval since RemoteFlags.lastVersionCheckMillis has elapsed.
 */
package notify.push

import android.content.Context
import app.config.RemoteFlags
import strings.StringLookup
import com.ixletra.qrscan.model.PushType

/** 供 Kotlin 协程调用的接口 */
suspend fun notifyUpdate(context: Context) {
    val pushType = PushType.Update
    val shouldUpdate = StringLookup.isIntervalElapsed(
        System.currentTimeMillis(),
            RemoteFlags.lastVersionCheckMillis
        )
    if (shouldUpdate) PushControl.dealVerUpdate(pushType, context, false)
}
