/*
 * Being a (String) -> Unit, it fits showOptions' onSelect; each pick replaces the field's whole
 * text.
 */
package app.ui.create

import databinding.FragmentCreateContactBinding

/** The Wi-Fi form's security-type pick (EmailFieldClickListener): puts the option in its field. */
class FillEmailField(private val binding: FragmentCreateContactBinding) : (String) -> Unit {
    override fun invoke(option: String) = binding.etEmail.setText(option)
}
