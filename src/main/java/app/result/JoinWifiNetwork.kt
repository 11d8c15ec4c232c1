/*
 * Joins the network described by a scanned Wi-Fi code, and does nothing when the code has no
 * network name. On Android 11 and later it builds a network suggestion and hands it to the
 * system's add-networks screen, showing a toast if the builder rejects the input. On older
 * versions it adds a configuration through WifiManager and enables it, showing a toast if either
 * step fails.
 */
package app.result

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.ToastUtils
import com.sigmaplay.qrreader.barcodescanner.R

/** The result screen's Wi-Fi connect step: joins the scanned network. */
class JoinWifiNetwork(private val activity: BaseResultActivity) : () -> Unit {
    override fun invoke() {
        val code = activity.parsedBarcode
        val ssid = code.networkName ?: return
        val password = code.networkPassword
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A WPA passphrase has 8 to 63 characters; the builder refuses others.
            val suggestion = runCatching {
                // Only an explicit true marks the network hidden; null counts as visible. A null
                // or empty password adds no passphrase, so the suggestion describes an open
                // network.
                WifiNetworkSuggestion.Builder().setSsid(ssid).setIsHiddenSsid(code.isHidden == true)
                    .apply { if (!password.isNullOrEmpty()) setWpa2Passphrase(password) }.build()
            }.getOrElse { return ToastUtils.showShort(R.string.quick_scan_234) }
            activity.startIntentSafely(
                Intent(Settings.ACTION_WIFI_ADD_NETWORKS)
                    .putParcelableArrayListExtra(Settings.EXTRA_WIFI_NETWORK_LIST, arrayListOf(suggestion))
            )
        } else {
            @Suppress("DEPRECATION")
            val config = WifiConfiguration().apply {
                // WifiConfiguration expects the SSID and the key in double quotes, so Home becomes
                // "Home".
                SSID = "\"$ssid\""
                hiddenSSID = code.isHidden == true
                if (password.isNullOrEmpty()) allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                else preSharedKey = "\"$password\""
            }
            val wifi = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            @Suppress("DEPRECATION")
            val network = wifi.addNetwork(config)
            @Suppress("DEPRECATION")
            if (network == -1 || !wifi.enableNetwork(network, true)) ToastUtils.showShort(R.string.quick_scan_234)
        }
    }
}
