/*
 * Being a (String) -> Unit, it fits showOptions' onSelect; each pick replaces the field's whole
 * text.
 */
package app.ui.create

import databinding.FragmentCreateContactBinding

/** The Wi-Fi form's "hidden" pick (PhoneFieldClickListener): puts the option in its field. */
class FillPhoneField(private val binding: FragmentCreateContactBinding) : (String) -> Unit {
    override fun invoke(option: String) = binding.etPhone.setText(option)
}
