/*
 * Ignores the result and shows RemoteFlags.countryCode after a plus, so a stored 1 shows as +1;
 * nothing happens once the binding is null.
 */
package app.ui.create

import androidx.activity.result.ActivityResultCallback
import app.config.RemoteFlags

/** WhatsappCreateFragment's country-picker callback: shows the stored country code. */
class CountryCodeResultCallback(private val fragment: WhatsappCreateFragment) : ActivityResultCallback<Unit> {
    override fun onActivityResult(result: Unit) {
        fragment.binding?.tvCode?.text = "+${RemoteFlags.countryCode}"
    }
}
