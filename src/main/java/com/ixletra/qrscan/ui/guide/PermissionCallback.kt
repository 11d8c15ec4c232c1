package com.ixletra.qrscan.ui.guide

import app.util2.KeyValueStore
import com.hjq.permissions.OnPermissionCallback
import strings.StringLookup

/** The camera-permission answer on the camera guide: granted → the main screen; denied for good → Open goes to the settings. */
class PermissionCallback(private val activity: GuideCameraActivity) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted) activity.navigateToMain()
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        if (doNotAskAgain) KeyValueStore.putBoolean(StringLookup.decode("", ""), true)
    }
}
