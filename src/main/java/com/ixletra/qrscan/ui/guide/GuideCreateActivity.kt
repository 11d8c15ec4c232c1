package com.ixletra.qrscan.ui.guide

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import base.BaseActivity
import com.sigmaplay.qrreader.barcodescanner.R

/** The Create tab's FAQ: how to make a code. */
class GuideCreateActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_create)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }
}
