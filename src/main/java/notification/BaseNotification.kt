/*
 * Builds a high-priority notification from custom layouts supplied by subclasses, choosing the
 * layouts from the API level and the ROM name reported by RomInfo. buildNotification calls each
 * abstract factory once, places the chosen views in a NotificationCompat builder, and adds a tap
 * intent that opens SplashActivity. That intent carries the subclass extras plus the push type as
 * JSON, and the same extras come back alongside the notification.
 */
package notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import strings.StringLookup

import com.ixletra.qrscan.model.PushType
import com.ixletra.qrscan.ui.splash.SplashActivity
import com.sigmaplay.qrreader.barcodescanner.R

import json.GsonProvider
import device.RomInfo


abstract class BaseNotification(
    val context: Context,
) {

    abstract fun createNormalView(): RemoteViews

    /**
     * Requested only on API 31 and up when the ROM check fails, and then used as the expanded
     * layout.
     */
    abstract fun createView31(): RemoteViews

    /**
     * Requested below API 29, or on the matched ROM at any API level.
     */
    abstract fun createView64(): RemoteViews

    /**
     * Requested only on API 31 and up, where it serves as both the heads-up layout and the
     * collapsed layout.
     */
    abstract fun createHeadView(): RemoteViews

    abstract fun createExtras(): Bundle

    fun buildNotification(
        type: PushType,
        canDismiss: Boolean,
        channelId: String,
    ): ZipVO<Bundle, Notification> {
        val normalView = createNormalView()
        var useCustomView = false
        val romData = RomInfo.getRomName()
        // Example: on API 28 any ROM takes createView64. On API 33 with the matched ROM,
        // createView64 is expanded beside the head view.
        if (RomInfo.ROM_XIAOMI[0] == romData || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            useCustomView = true
        }
        // On API 29 and 30 (outside that ROM) the expanded view is the normal layout
        val expandedView = if (useCustomView) {
            createView64()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            createView31()
        } else {
            normalView
        }
        val headView = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) createHeadView() else null
        val bundle = createExtras()
        val builder = NotificationCompat.Builder(context, channelId)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setSmallIcon(R.drawable.quick_scan_img_79)
        // With canDismiss true, a tap removes the notification. With false, it is ongoing and
        // stays after a tap.
        builder.setAutoCancel(canDismiss)
        builder.setOngoing(!canDismiss)
        // The time suffix puts builds made in different milliseconds into separate groups.
        builder.setGroup("${StringLookup.decode("", "")}${System.currentTimeMillis()}")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && headView != null) {
            builder.setCustomHeadsUpContentView(headView)
            builder.setCustomContentView(headView)
            builder.setCustomBigContentView(expandedView)
        } else {
            // Below API 31 the chosen view becomes the collapsed layout and normalView the
            // expanded one.
            builder.setCustomContentView(expandedView)
            builder.setCustomBigContentView(normalView)
        }
        val pushIntent = Intent(context, SplashActivity::class.java)
        (bundle ?: Bundle()).apply {
            putString(StringLookup.decode("", ""), GsonProvider.gson.toJson(type))
            pushIntent.putExtras(this)
        }
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                type.ordinal,
                pushIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        )
        val notify = builder.build()
        return ZipVO(bundle, notify)
    }
}
