package com.applovin.impl.a.a

import android.view.View
import databinding.FragmentCreateUrlsBinding

/** Shared click listener; case 2 (UrlCreateFragment) puts the first prefix chip's text in front of the URL input. */
class b_2(@JvmField val a: Any, @JvmField val b: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val binding = a as FragmentCreateUrlsBinding
        binding.viewInput.setText(binding.tvPrefix1.text.toString() + binding.viewInput.text.orEmpty())
    }
}
