package com.ixletra.qrscan

import android.app.Application

class ScanApp : Application() {

    override fun onCreate() {
        super.onCreate()
        installTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime
    }

    companion object {
        private var installTime = 0L

        @JvmStatic
        fun getInstallTime(): Long = installTime
    }
}
