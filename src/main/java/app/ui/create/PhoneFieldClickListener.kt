/*
 * Handles clicks on the contact form's phone field in the same way. It sets tilPhone's end icon,
 * then calls showOptions with etPhone, two string-resource choices, FillPhoneField and
 * PhonePopupCallback, which share one binding.
 */
package app.ui.create

import android.view.View
import com.sigmaplay.qrreader.barcodescanner.R
import databinding.FragmentCreateContactBinding

class PhoneFieldClickListener(
    val binding: FragmentCreateContactBinding,
    val fragment: ContactCreateFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.tilPhone.setEndIconDrawable(R.drawable.quick_scan_img_157)
        fragment.showOptions(
            binding.etPhone,
            arrayOf(
                fragment.getString(R.string.quick_scan_346),
                fragment.getString(R.string.quick_scan_345)
            ),
            FillPhoneField(binding),
            ContactCreateFragment.PhonePopupCallback(binding)
        )
    }
}
