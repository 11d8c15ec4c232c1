/*
 * Three listeners that differ only in which prefix chip they read; each puts that chip's text
 * before whatever the URL input holds, and null input counts as empty.
 */
package app.ui.create

import android.view.View
import databinding.FragmentCreateUrlsBinding

/** Puts the first prefix chip's text in front of the URL input. */
class FirstPrefixClickListener(val binding: FragmentCreateUrlsBinding) : View.OnClickListener {
    /**
     * No check is made for a prefix already present: chip ab on input cd gives abcd, and a second
     * tap gives ababcd.
     */
    override fun onClick(v: View?) = binding.viewInput.setText(binding.tvPrefix1.text.toString() + binding.viewInput.text.orEmpty())
}

/** Puts the second prefix chip's text in front of the URL input. */
class SecondPrefixClickListener(val binding: FragmentCreateUrlsBinding) : View.OnClickListener {
    override fun onClick(v: View?) = binding.viewInput.setText(binding.tvPrefix2.text.toString() + binding.viewInput.text.orEmpty())
}

/** Puts the third prefix chip's text in front of the URL input. */
class ThirdPrefixClickListener(val binding: FragmentCreateUrlsBinding) : View.OnClickListener {
    override fun onClick(v: View?) = binding.viewInput.setText(binding.tvPrefix3.text.toString() + binding.viewInput.text.orEmpty())
}
