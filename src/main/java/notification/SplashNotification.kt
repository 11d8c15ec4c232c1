/*
 * Gives BaseNotification the splash notification's layouts. Each factory call returns a new
 * RemoteViews from the application's package and a fixed layout, and buildNotification decides
 * which of them are actually used.
 */
package notification

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.RemoteViews

import com.sigmaplay.qrreader.barcodescanner.R

class SplashNotification(application: Application) : BaseNotification(application) {

    val appContext: Context = application

    override fun createView31(): RemoteViews {
        return RemoteViews(
            appContext.packageName,
            R.layout.notify_splash_normal_31
        )
    }

    override fun createView64(): RemoteViews {
        return RemoteViews(
            appContext.packageName,
            R.layout.notify_splash_64
        )
    }

    /**
     * No extras of its own. The bundle handed back from buildNotification holds just the JSON push
     * type.
     */
    override fun createExtras(): Bundle {
        return Bundle()
    }

    override fun createHeadView(): RemoteViews {
        return RemoteViews(
            appContext.packageName,
            R.layout.notify_splash_head
        )
    }

    override fun createNormalView(): RemoteViews {
        return RemoteViews(
            appContext.packageName,
            R.layout.notify_splash_normal
        )
    }
}
