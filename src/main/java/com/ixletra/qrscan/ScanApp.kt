/*
 * The start-up order matters. The install time and CTX.app are set before utilcode, the
 * ActivityStack callbacks, tracking and Firebase start. The remaining start-up work then runs on a
 * single background thread through TaskRunner.
 */
package com.ixletra.qrscan

import analytics.AppInitializer
import android.app.Application
import com.blankj.utilcode.util.Utils
import app.analytics.AppConfig
import app.analytics.AppTracker
import java.util.concurrent.Executors
import lifecycle.ActivityStack

class ScanApp : Application() {

    override fun onCreate() {
        super.onCreate()
        installTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime
        CTX.app = this
        Utils.init(this) // utilcode's own start-up provider is not merged into this manifest
        registerActivityLifecycleCallbacks(ActivityStack)
        AppTracker.instance.configure(this, AppConfig.INSTANCE)
        AppInitializer(this).apply {
            prepare()
            initFirebase()
        }
        TaskRunner(arrayListOf(ScanAppInitTask(this)), Executors.newSingleThreadScheduledExecutor()).run()
    }

    companion object {
        /**
         * Stays 0 until onCreate runs.
         */
        private var installTime = 0L

        /**
         * Lets Java call it as ScanApp.getInstallTime().
         */
        @JvmStatic
        fun getInstallTime(): Long = installTime
    }
}
