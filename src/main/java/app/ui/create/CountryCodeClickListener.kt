/*
 * Each tap starts the fragment's country launcher with no input; nothing happens while that
 * launcher is null.
 */
package app.ui.create

import android.view.View

/** WhatsappCreateFragment's country code: opens the country picker. */
class CountryCodeClickListener(private val fragment: WhatsappCreateFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.countryLauncher?.launch(Unit)
    }
}
