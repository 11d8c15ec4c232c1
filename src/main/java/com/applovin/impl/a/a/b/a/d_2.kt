package com.applovin.impl.a.a.b.a

import android.view.View
import app.ui.create.WhatsappCreateFragment

/** Shared click listener; case 2 (WhatsappCreateFragment's country code) opens the country picker. */
class d_2(@JvmField val a: Any, @JvmField val b: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        (a as WhatsappCreateFragment).countryLauncher?.launch(Unit)
    }
}
