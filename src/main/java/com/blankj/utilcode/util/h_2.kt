package com.blankj.utilcode.util

/** The app's short name for utilcodex's dp to px. */
object h_2 {
    @JvmStatic
    fun a(dp: Float): Int = SizeUtils.dp2px(dp)
}
