package com.ixletra.qrscan.ui.scanning

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.sigmaplay.qrreader.barcodescanner.R

/** Opened when the Scan tab finds no code in time: tips, and back to scanning. */
class ScanTimeoutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_timeout)
        findViewById<View>(R.id.tv_retry).setOnClickListener { finish() }
    }
}
