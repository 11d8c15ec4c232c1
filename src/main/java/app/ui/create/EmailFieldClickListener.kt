/*
 * Handles clicks on the contact form's email field. It swaps tilEmail's end icon, then has
 * ContactCreateFragment.showOptions open three choices anchored to etEmail, passing FillEmailField
 * and EmailPopupCallback, which are both built on the same binding.
 */
package app.ui.create

import android.view.View
import com.sigmaplay.qrreader.barcodescanner.R
import strings.StringLookup
import databinding.FragmentCreateContactBinding

class EmailFieldClickListener(val binding: FragmentCreateContactBinding, val fragment: ContactCreateFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        binding.tilEmail.setEndIconDrawable(R.drawable.quick_scan_img_157)
        fragment.showOptions(
            binding.etEmail,
            arrayOf(
                StringLookup.resolve("", ""),
                StringLookup.resolve("", ""),
                StringLookup.resolve("", "")
            ),
            FillEmailField(binding),
            ContactCreateFragment.EmailPopupCallback(binding)
        )
    }
}
