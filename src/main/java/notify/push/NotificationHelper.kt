/*
 * Checks whether the app's notifications can be shown, and supplies a NotificationManager with a
 * given channel present on Android 8.0 and later; PushControl calls getOrCreateChannel before
 * posting update notifications.
 */
package notify.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import strings.StringLookup

internal object NotificationHelper {

    /**
     * 检查通知权限是否已开启
     * @return true=通知可正常显示
     */
    fun isNotificationAllowed(context: Context): Boolean {
        val nmc = NotificationManagerCompat.from(context)
        // 检查通知总开关
        if (!nmc.areNotificationsEnabled()) return false
        // 检查渠道级别的开关（Android 8.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channels = nmc.notificationChannels
            // Any single channel with IMPORTANCE_NONE makes the whole result false; an empty
            // channel list passes.
            for (channel in channels) {
                if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    return false
                }
            }
        }
        return true
    }

    /** 创建或获取通知渠道（Android 8.0+ 必须） */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getOrCreateChannel(
        context: Context,
        channelId: String,
        channelName: String
    ): NotificationManager {
        val nm = context.getSystemService(StringLookup.decode("", "")) as NotificationManager
        var channel: NotificationChannel? = null
        try {
            channel = nm.getNotificationChannel(channelId)
        } catch (_: Exception) { }
        // An existing channel is kept with its current settings; only a missing one is created
        // with high importance, lights and badge.
        if (channel == null) {
            channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(true)
            channel.setShowBadge(true)
            nm.createNotificationChannel(channel)
        }
        return nm
    }
}
