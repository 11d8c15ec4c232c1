/*
 * Supplies the version-update notification's layouts to BaseNotification, each a new RemoteViews
 * from the app package and a fixed layout. Its extras carry versionInfo as JSON. The tap intent to
 * SplashActivity therefore holds both the version data and the push type, and buildNotification
 * returns that same bundle.
 */
package notification

import android.content.Context
import android.os.Bundle
import android.widget.RemoteViews

import strings.StringLookup

import com.ixletra.qrscan.network.entity.model.CheckVersionInfo
import com.sigmaplay.qrreader.barcodescanner.R

import json.GsonProvider

class UpdateNotification(
    val appContext: Context,
    val versionInfo: CheckVersionInfo
) : BaseNotification(appContext) {

    override fun createView31(): RemoteViews {
        return RemoteViews(
            appContext.packageName,
            R.layout.notify_ver_update_normal_31
        )
    }

    override fun createView64(): RemoteViews {
        return RemoteViews(
            appContext.packageName,
            R.layout.notify_ver_update_64
        )
    }

    override fun createExtras(): Bundle {
        val bundle = Bundle()
        // buildNotification calls this once per build, so the JSON is a snapshot of versionInfo at
        // build time, and later changes to it are not seen.
        bundle.putString(StringLookup.decode("", ""), GsonProvider.gson.toJson(versionInfo))
        return bundle
    }

    override fun createHeadView(): RemoteViews {
        return RemoteViews(appContext.packageName, R.layout.notify_ver_update_head)
    }

    override fun createNormalView(): RemoteViews {
        return RemoteViews(
            appContext.packageName,
            R.layout.notify_ver_update_normal
        )
    }
}
