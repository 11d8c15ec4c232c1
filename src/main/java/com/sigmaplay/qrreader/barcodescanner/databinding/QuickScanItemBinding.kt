/*
 * Binds a quick-action row item: inflate passes the inflated view to bind, which casts the root
 * and looks the icon and title up once.
 */
package com.sigmaplay.qrreader.barcodescanner.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sigmaplay.qrreader.barcodescanner.R

class QuickScanItemBinding(val root: LinearLayout, val icon: ImageView, val title: TextView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.item_quick_scan, parent, attach))

        /**
         * A root of any other type fails the LinearLayout cast here.
         */
        @JvmStatic
        fun bind(v: View) = QuickScanItemBinding(v as LinearLayout, v.findViewById(R.id.icon), v.findViewById(R.id.title))
    }
}
