// Stand-in for AppLovin SDK internals (not served here) that the merged lambda classes under com/applovin name:
// image and activity helpers.
package com.applovin.impl.sdk.utils

import android.app.Activity
import android.graphics.Bitmap
import android.widget.ImageView
import com.applovin.impl.sdk.n

object l_2 {
    @JvmStatic fun f(sdk: n, bitmap: Bitmap, view: ImageView) = view.setImageBitmap(bitmap)
}

class b {
    interface a_2 {
        fun onActivityCreated(activity: Activity)
    }
}
