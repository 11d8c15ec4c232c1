/*
 * Leaves the splash for the notice setup guide, resetting every ad type and forwarding the splash
 * intent's extras.
 */
package app.splash

import adtype.AdType
import app.ad.callback.AdDisplay
import android.content.Intent
import com.ixletra.qrscan.ui.guide.NoticeSetGuideActivity
import com.ixletra.qrscan.ui.splash.SplashActivity

class NoticeGuideNavigator(
    private val activity: SplashActivity,
) : () -> Unit {
    override fun invoke() {
        activity.dismissSplash()
        AdDisplay.reset(AdType.All)
        val intent = Intent(activity, NoticeSetGuideActivity::class.java)
        intent.putExtras(activity.intent)
        activity.startActivity(intent)
        // Finishing removes the splash, so back navigation cannot return to it.
        activity.finish()
    }
}
