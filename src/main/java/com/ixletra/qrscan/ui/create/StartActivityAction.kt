/*
 * Ad listener that starts the held intent from its context both when an ad loads and when it
 * closes.
 */
package com.ixletra.qrscan.ui.create

import app.ads.listener.AdListenerAdapter
import android.content.Context
import android.content.Intent

class StartActivityAction(val context: Context, val intent: Intent) : AdListenerAdapter() {
    override fun onAdLoaded() {
        context.startActivity(intent)
    }

    override fun onClose() {
        context.startActivity(intent)
    }
}
