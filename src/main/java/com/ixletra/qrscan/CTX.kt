/*
 * app is lateinit, so reading it before ScanApp sets it throws.
 */
package com.ixletra.qrscan

import android.app.Application

/** The app-wide context: every accessor returns the Application, which [ScanApp] sets at start. */
class CTX {
    companion object {
        /**
         * Renames the JVM getter, which would otherwise clash with the explicit getApp().
         */
        @get:JvmName("app")
        lateinit var app: Application

        fun getApp(): Application = app
        fun getCtx(): Application = app
        fun getApplication(): Application = app
        fun getContext(): Application = app
    }
}
