package androidx.camera.core

import databinding.FragmentCreateContactBinding

/** The Wi-Fi form's security-type pick (EmailFieldClickListener): puts the option in its field. */
class i1_2(@JvmField val a: Any, @JvmField val b: Any) : (String) -> Unit {
    override fun invoke(option: String) = (b as FragmentCreateContactBinding).etEmail.setText(option)
}
