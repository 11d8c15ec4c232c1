package com.appsflyer.internal

import androidx.activity.result.ActivityResultCallback
import app.config.RemoteFlags
import app.ui.create.WhatsappCreateFragment

/** WhatsappCreateFragment's country-picker callback: shows the stored country code. */
class a_2(@JvmField val a: Any) : ActivityResultCallback<Unit> {
    override fun onActivityResult(result: Unit) {
        (a as WhatsappCreateFragment).binding?.tvCode?.text = "+${RemoteFlags.endpointUrl}"
    }
}
