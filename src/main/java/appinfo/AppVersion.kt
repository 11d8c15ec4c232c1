/*
 * versionCode holds 0 until load runs. The long code is cut to Int, which keeps its low 32 bits:
 * the plain versionCode without versionCodeMajor.
 */
package appinfo

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** The installed version code, read once from the package manager. */
object AppVersion {
    var versionCode = 0

    fun load(context: Context) {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        versionCode = PackageInfoCompat.getLongVersionCode(info).toInt()
    }
}
