/*
 * Runs the same continuation whether the permission request is granted or denied, so the splash
 * flow proceeds either way.
 */
package app.splash

import com.hjq.permissions.OnPermissionCallback

class PermissionResultCallback(
    private val onFinished: () -> Unit,
) : OnPermissionCallback {
    override fun onGranted(
        permissions: MutableList<String>,
        allGranted: Boolean,
    ) {
        onFinished()
    }

    override fun onDenied(
        permissions: MutableList<String>,
        doNotAskAgain: Boolean,
    ) {
        super.onDenied(permissions, doNotAskAgain)
        onFinished()
    }
}
