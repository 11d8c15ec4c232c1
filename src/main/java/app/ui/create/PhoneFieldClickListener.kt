package app.ui.create

import android.view.View
import androidx.camera.core.processing.e_2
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
            e_2(3, fragment, binding),
            ContactCreateFragment.PhonePopupCallback(binding)
        )
    }
}
