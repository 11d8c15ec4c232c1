package androidx.camera.core.processing

import databinding.FragmentCreateContactBinding

/** Shared pick callback; case 3 (PhoneFieldClickListener) puts the Wi-Fi form's "hidden" option in its field. */
class e_2(@JvmField val a: Int, @JvmField val b: Any, @JvmField val c: Any) : (String) -> Unit {
    override fun invoke(option: String) = (c as FragmentCreateContactBinding).etPhone.setText(option)
}
