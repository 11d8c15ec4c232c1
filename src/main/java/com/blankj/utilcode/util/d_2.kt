package com.blankj.utilcode.util

import android.app.Application

/** The app's short name for utilcodex's application holder. */
object d_2 {
    @JvmStatic
    fun a(): Application = Utils.getApp()
}
