/*
 * Decides whether to post an update notification, then posts or cancels it. bind starts an endless
 * loop on AppScopes.workScope that calls notifyUpdate, which reaches dealVerUpdate only after the
 * check interval has passed. dealVerUpdate rate-limits through RemoteFlags.lastVersionCheckMillis,
 * asks UpdateChecker for the version, and on the main thread either shows a notification or
 * cancels the previous one. The state shared across calls is that timestamp and updateNotified.
 */
package notify.push

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.config.RemoteFlags
import app.update.UpdateChecker
import app.util2.AppLogger
import app.util2.KeyValueStore
import com.ixletra.qrscan.model.PushType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notification.UpdateNotification
import scopes.AppScopes
import strings.StringLookup

/**
 * 通知控制器
 * 负责：检查版本、进行分流通知
 */
internal object PushControl {
    /** 是否已经提示通知 */
    private var updateNotified = false
    private val tag = StringLookup.decode("", "")

    /** Starts the periodic update check: at once, then every [StringLookup.CHECK_INTERVAL_MS]. */
    fun bind(app: Context) {
        AppScopes.workScope.launch {
            while (true) {
                // A failure in one check is logged and swallowed, so the loop keeps running.
                runCatching { notifyUpdate(app) }.onFailure { AppLogger.verbose(it.toString(), tag) }
                delay(StringLookup.CHECK_INTERVAL_MS)
            }
        }
    }
    /**
     * 处理版本分流检查和通知
     * @param type 通知类型
     * @param context 应用上下文
     * @param isOnResume 为 true 时忽略检查间隔并同步获取版本信息
     * @return true 表示已发出更新通知
     */
    internal suspend fun dealVerUpdate(
        type: PushType, context: Context, isOnResume: Boolean
    ): Boolean {
        AppLogger.verbose(StringLookup.decode("", ""), tag)
        if (!StringLookup.isIntervalElapsed(
                System.currentTimeMillis(),
                RemoteFlags.lastVersionCheckMillis
            ) && !isOnResume
        ) return false
        // Once set, updateNotified blocks all later notifications for the life of this object,
        // including on-resume calls.
        if (updateNotified) return false
        val checker = UpdateChecker()
        val resp = if (isOnResume) {
            checker.getVersionSync()
        } else {
            // The timestamp is stored in memory and in KeyValueStore before fetching, so a failed
            // or empty response still counts toward the interval.
            val now = System.currentTimeMillis()
            RemoteFlags.lastVersionCheckMillis = now
            KeyValueStore.putLong(now, StringLookup.decode("", ""))
            checker.getVersion()
        }
        // A response counts only when it is non-null, reports a new version and carries a version
        // object; anything else falls to the cancel branch.
        if (resp != null && resp.hasNewVersion() && resp.version != null) {
            // 非强制更新且该版本已被跳过时不再提示
            if (resp.version.isNotForce() && checker.isVersionSkipped(resp.version.innerVersion.toString())) {
                AppLogger.verbose(StringLookup.decode("", "") + resp.version.innerVersion, tag)
                return false
            }
            val updateNotification = UpdateNotification(context, resp.version)
            withContext(Dispatchers.Main) {
                // Both branches post under id type.ordinal and differ only in the second
                // buildNotification argument: false for forced versions, true otherwise.
                if (resp.version.isForce()) {
                    val (_, notification) = updateNotification.buildNotification(type, false, StringLookup.decode("", ""))
                    val nm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationHelper.getOrCreateChannel(context, StringLookup.decode("", ""), StringLookup.decode("", ""))
                    } else {
                        context.getSystemService(StringLookup.decode("", "")) as NotificationManager
                    }
                    nm.notify(type.ordinal, notification)
                } else {
                    val (_, notification) = updateNotification.buildNotification(type, true, StringLookup.decode("", ""))
                    val nm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationHelper.getOrCreateChannel(context, StringLookup.decode("", ""), StringLookup.decode("", ""))
                    } else {
                        context.getSystemService(StringLookup.decode("", "")) as NotificationManager
                    }
                    nm.notify(type.ordinal, notification)
                }
                updateNotified = true
            }
            return true
        } else {
            // With no newer version, any notification posted under the same type.ordinal id is
            // cancelled.
            withContext(Dispatchers.Main) {
                val nm = context.getSystemService(StringLookup.decode("", "")) as NotificationManager
                nm.cancel(type.ordinal)
            }
            return false
        }
    }
}
